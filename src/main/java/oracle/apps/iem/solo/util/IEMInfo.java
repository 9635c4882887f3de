/*
 * Holds module-wide constants plus two flags read from the IEM property settings. IEM_TIMER_ON and
 * IEM_THREAD_ON stay null until GetTimerInfo runs; after that, each holds its stored value or "N"
 * when missing.
 */
package oracle.apps.iem.solo.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.base.propmanager.PropMgrDB;

/**
 * This class stores some basic constants that can be used by all the 
 * classes in the package.
 */

public class IEMInfo {
    public static final String RCS_ID="$Header: IEMInfo.java 120.1 2006/03/27 09:42:37 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util" );
  public static String X_MAILER_HEADER = "Oracle Email Center R12";
  public static final int IEM_DEF_EDIT_ROW_NUM = 16;
  public static String IEM_TIMER_ON = null;
  public static String IEM_THREAD_ON = null;

  public static void GetTimerInfo() {
    String timer_on = null;
    String thread_on = null;

    try {
      timer_on = PropMgrDB.getFirstValue("IEM", "TIMER_ON");
      thread_on = PropMgrDB.getFirstValue("IEM", "THREAD_ON");
      if (timer_on == null) timer_on = "N";
      if (thread_on == null) thread_on = "N";
    }
    catch (Exception e) {
      // A failure in either lookup sets both flags to "N", even when the first lookup had already
      // succeeded.
      timer_on = "N";
      thread_on = "N";
    }

    IEM_TIMER_ON = timer_on;
    IEM_THREAD_ON = thread_on;
  }
}
