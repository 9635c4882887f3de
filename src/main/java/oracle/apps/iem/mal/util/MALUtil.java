/*
 * Formats a java.util.Date as a day, abbreviated month, year and 24-hour time string in GMT, and
 * logs the pattern and the result at debug level.
 */
package oracle.apps.iem.mal.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.util.LoggerUtil;

public class MALUtil {
  public static final String RCS_ID = "$Header: MALUtil.java 120.1 2006/03/23 12:20 rpatel noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.util");

  private MALUtil() {
  }

  public static String getFormatDate (java.util.Date date) {
      String hh = "MAL.UTIL.MALUTIL.getFormatDate";
      LoggerUtil.log_debug("DEBUG", hh, "getFormatDate is called.");
      // A new formatter is built on each call, so calls share no formatter state; the month
      // abbreviation follows the JVM's default locale.
      java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
      // Fixing GMT makes the text independent of the server's zone, so one instant always gives
      // the same string, and the z field prints GMT.
      sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
      LoggerUtil.log_debug("DEBUG", hh, "[timezone]MailDateFormat=" + sdf.toPattern());

      String date_str = sdf.format(date);
      
      LoggerUtil.log_debug("DEBUG", hh, "[timezone]formated Date=" + date_str);
      return date_str;
  }
}
