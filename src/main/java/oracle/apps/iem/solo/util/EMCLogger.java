/*
 * Static wrapper over the jtf Logger that maps named levels onto LogFormat constants, prefixes
 * each module with "EMC#" and can echo messages to standard output. The console flag and the date
 * formatter are shared by every caller. setTraceLevel changes the Logger level for the whole
 * process.
 */
package oracle.apps.iem.solo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.base.Logger;
import oracle.apps.jtf.base.syslog.LogFormat;

public abstract class EMCLogger {
    public final static String RCS_ID = "$Header: EMCLogger.java 120.5 2005/08/29 13:04:00 builduser noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

    public  final static int NONE = 0;
    public  final static int FATAL = LogFormat.UNEXPECTED;
    public  final static int ERROR = LogFormat.ERROR;
    public  final static int WARNING = LogFormat.EXCEPTION;
    public  final static int INFORMATION = LogFormat.PROCEDURE;
    public  final static int DEBUG = LogFormat.STATEMENT;
    /**
     * Prepended to the module name of each Logger call; the exception and plain-string outputs use
     * it alone as the module.
     */
    private  final static String PREMODULE = "EMC#";
    private  final static String SEPARATOR = "#";
    private static boolean m_consoleFlag = false;
    private static SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yy hh:mm:ss" );

    private EMCLogger() {}
    public static void setConsole(boolean consoleFlag){
        m_consoleFlag = consoleFlag;
    }

    public static void setTraceLevel(int logLevel) {
        Logger.setLogLevel(logLevel);
    }

    /**
     * Only the six names in the array, in any letter case, change the level. "Warning" sets
     * WARNING, which is LogFormat.EXCEPTION, while "verbose" leaves the level as it was.
     */
    public static void setTraceLevel(String traceLevel ) {
        String [] logLevels = new String[] {
            "none", "fatal", "error", "warning", 
            "information", "debug" };

        for(int i=0;i<logLevels.length;i++) {
            if( logLevels[i].equalsIgnoreCase( traceLevel ) ) {
                setTraceLevel( convertLevel( traceLevel ) );
                break;
            }
        }    
    }
    private static int convertLevel( String logLevel ) {
        if( logLevel.equalsIgnoreCase("debug") ) {
            return EMCLogger.DEBUG;
        }
        else if( logLevel.equalsIgnoreCase("information") ) {
            return EMCLogger.INFORMATION;
        }
        else if( logLevel.equalsIgnoreCase("warning") ) {
            return EMCLogger.WARNING;
        }
        else if( logLevel.equalsIgnoreCase("error") ) {
            return EMCLogger.ERROR;
        }
        else if( logLevel.equalsIgnoreCase("fatal") ) {
            return EMCLogger.FATAL;
        }
        else if( logLevel.equalsIgnoreCase("none") ) {
               return EMCLogger.NONE;
        }
        // Not reached for names that pass the check in setTraceLevel; any other string also maps
        // to NONE.
        return EMCLogger.NONE;
    }

    public static boolean out(String message, int level,String module)
    {
        // General logging function
        String prefixedModule = PREMODULE + module;

        if(m_consoleFlag){
             // The console line shows the unprefixed module and the numeric level in brackets,
             // followed by the message with no space before it. The Logger gets the
             // "EMC#"-prefixed module.
             System.out.println("["+sdf.format( new Date( ) )+"]: " +
                 module  + " [" + level + "]"+ message);
         }
        // Logging to Logger happens whether or not console echo is on, and its boolean result is
        // returned unchanged.
        return Logger.out( message, level, prefixedModule );
    }

    public static boolean out( Exception e ) {
        if(m_consoleFlag){
            System.out.println("["+new Date(System.currentTimeMillis()).toString()+"]");
            e.printStackTrace(System.out);
        }
        return Logger.out( e, PREMODULE );
    }

    public static void out(String str){
        if(m_consoleFlag){
            System.out.println("[" + sdf.format(new Date()) + "] " + str);
        }
        // Logged at DEBUG with the bare prefix as module; the Logger result is not passed back.
        Logger.out(str,EMCLogger.DEBUG,PREMODULE); 
    }
}
