package oracle.apps.iem.emta.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.solo.util.EMCLogger;

/**
 * Logging facade for the EMTA classes. Routes messages either to EMCLogger
 * or to DPLoggerUtil, depending on the DP log switch.
 */
public class LoggerUtil {
  public final static String RCS_ID = "$Header: LoggerUtil.java 120.1 2005/07/13 16:46:44 builduser noship $";

  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");
  
  private static boolean isDPLog = false;

  /**
   * Chooses the logging target for every later call in the JVM; false, the default, sends messages
   * to EMCLogger.
   */
  public static void setDPLog(boolean isDP) {
    isDPLog = isDP;
  }

  /**
 * This method should be used for debugging purposes.
 *
 * @param classTag - Used to precede the message. It indicates the name of the class.
 * @param moduleTag - Indicates what function/procedure through which this call is made.
 * @param message - the message to log
 */
  public static void log_debug(String classTag, String moduleTag, String message) {
    if(isDPLog){
        DPLoggerUtil.log_debug(moduleTag,message);
    }else{
        // On the EMCLogger path the class tag is added in front of the message; on the
        // DPLoggerUtil path it is left out.
        EMCLogger.out(classTag+":"+message,EMCLogger.DEBUG,moduleTag);
    }
  }

  public static void log_info(String classTag, String moduleTag, String message) {
      if(isDPLog){
          DPLoggerUtil.log_info(moduleTag, message);
      }else{
          EMCLogger.out(classTag+":"+message,EMCLogger.INFORMATION,moduleTag);
      }
  }

  /**
 * This function should be used mainly for the non-critical errors which are recoverable.
 * For the fatal errors, log_FATAL should be used.
 */
  public static void log_warning(String classTag, String moduleTag, String message) {
      if(isDPLog){
          DPLoggerUtil.log_warning(moduleTag, message);
      }else{
          EMCLogger.out(classTag+":"+message,EMCLogger.WARNING,moduleTag);
      }
  }

  public static void log_FATAL(String classTag, String moduleTag, String message) {
      if(isDPLog){
          DPLoggerUtil.log_FATAL(moduleTag, message);
      }else{
          EMCLogger.out(classTag+":"+message,EMCLogger.FATAL,moduleTag);
      }
  }

/**
* Logs the message at debug level, same as log_debug.
*/
  public static void print(String classTag, String moduleTag, String message) {
      if(isDPLog){
          DPLoggerUtil.log_debug(moduleTag,message);
      }else{
          EMCLogger.out(classTag+":"+message,EMCLogger.DEBUG,moduleTag);
      }
  }

  /**
   * On the EMCLogger path this writes the message at WARNING and then the stack trace; e must not
   * be null, as getMessage is called on it.
   */
  public static void log_trace(Exception e, String moduleTag,
                               String errStr) {
      if(isDPLog){
          DPLoggerUtil.log_trace(e, moduleTag, errStr);
      }else{
          EMCLogger.out(errStr+" <e.getMessage()> "+e.getMessage(),EMCLogger.WARNING,moduleTag);
          EMCLogger.out(e);
      }        
  }
  
  /**
   * On the DPLoggerUtil path this writes two entries, a FATAL message and then the trace, which
   * the trace call logs at its own level.
   */
  public static void log_trace_FATAL(Exception e, String moduleTag,
                                     String errStr) {
   if(isDPLog){
       DPLoggerUtil.log_FATAL(moduleTag, errStr);
       DPLoggerUtil.log_trace(e, moduleTag, errStr);
   }else{
       EMCLogger.out(errStr+" <e.getMessage()> "+e.getMessage(),EMCLogger.FATAL,moduleTag);
       EMCLogger.out(e);
   }        
  }

}
