/*
 * Formats mail dates as GMT text and turns a Properties object into a ConfEMTA settings bundle.
 * Both methods are static and keep no state between calls, and the private constructor leaves the
 * class usable only through them.
 */
package oracle.apps.iem.emta.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.ConfEMTA;
import oracle.apps.iem.emta.log.DPLoggerUtil;

public class DPUtil {
    public final static String RCS_ID = "$Header: DPUtil.java 120.3 2006/01/04 16:17 devuser noship $";
    /**
     * Evaluated once at class initialization, registering RCS_ID under the util package with
     * VersionInfo.
     */
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.util");

    private DPUtil() {
    }

    public static String getFormatDate(Date mailDate) {
        String methodName = "EMTA.UTIL.DPUTIL.getFormatDate";
        DPLoggerUtil.log_debug(methodName, "getFormatDate is called.");
        String tmpformatDate = null;
        SimpleDateFormat sdf1 = null;
        // A fresh formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // pattern gives a two-digit day, the default-locale short month name, a four-digit year,
        // 24-hour time and the zone name, which is GMT after the next line.
        sdf1 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        DPLoggerUtil.log_debug(methodName,"[timezone]MailDateFormat="+sdf1.toPattern());
        // A null date skips formatting, so the method logs and returns null rather than throwing.
        if (mailDate != null) {
            tmpformatDate = sdf1.format(mailDate);
        }
        DPLoggerUtil.log_debug(methodName,"[timezone]formated Date="+tmpformatDate);
        return tmpformatDate;
    }

    public static ConfEMTA getConfig(Properties configProp) {
        // Each setting falls back to its default when the key is absent, and is trimmed before
        // parsing. A blank or non-numeric value throws NumberFormatException: " 15 " gives 15
        // threads, while "ten" ends the whole call.
        String strNumOfThreads = configProp.getProperty("POSTPROC_THREADS", "10").trim();
        int numOfThreads = Integer.parseInt(strNumOfThreads);
        String strDuration = configProp.getProperty("PREPROC_SLEEP_DURATION", "30").trim();
        int squeue_sleep_duration = Integer.parseInt(strDuration);
        strDuration = configProp.getProperty("POSTPROC_SLEEP_DURATION", "60").trim();
        int squeue_post_processing_duration = Integer.parseInt(strDuration);
        String strBatch = configProp.getProperty("BATCH_SIZE", "20").trim();
        int batch_size = Integer.parseInt(strBatch);

        String emta_mode = configProp.getProperty("MODE", "NORMAL").trim();
        //Get config for email account pool
        String strPoolSize = configProp.getProperty("POOL_SIZE","10").trim(); //default is 10
        int poolsize = Integer.parseInt(strPoolSize);
        String strPoolTimeout = configProp.getProperty("POOL_TIMEOUT","5").trim(); //default is 5 minutes
        int pooltimeout= Integer.parseInt(strPoolTimeout);
        String strMaxOpenFolders = configProp.getProperty("MAX_OPEN_FOLDERS","80").trim(); //default is 80.
        int openfolders =  Integer.parseInt(strMaxOpenFolders);

        // Arguments are positional and must match the ConfEMTA constructor order: threads,
        // preprocess sleep, postprocess sleep, batch size, mode, pool size, pool timeout, open
        // folders.
        return new ConfEMTA(numOfThreads, squeue_sleep_duration, squeue_post_processing_duration, batch_size,
                            emta_mode,poolsize,pooltimeout,openfolders);
    }
}
