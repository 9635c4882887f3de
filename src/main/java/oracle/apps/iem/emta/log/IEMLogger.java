/*
 * Writes log messages and exceptions at a numeric level to one shared AppsLog, all through static
 * state. Constructing an instance sets that log and the submodule for the whole class, so a later
 * construction replaces both, and isEnabled or out called before any construction dereferences a
 * null log.
 */
package oracle.apps.iem.emta.log;

import java.text.SimpleDateFormat;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.AppsLog;
import oracle.apps.fnd.common.VersionInfo;

/**
 * This is actual logger class
 */
public class IEMLogger
{
	public static final String RCS_ID = "$Header: IEMLogger.java 120.2 2005/09/02 14:59 asmith noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo
			.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.log");

	public static final int FATAL = 6;

	public static final int ERROR = 5;

	public static final int WARNING = 4;

	public static final int INFORMATION = 2;

	public static final int DEBUG = 1;

	private static final String PREMODULE = "IEM";

	private static final String SEPARATOR = "#";

	private static String SUBMODULE = SEPARATOR;

	private static boolean m_consoleFlag = false;

	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"MM/dd/yy hh:mm:ss");

	private static AppsLog _alog = null;

	public IEMLogger(AppsContext ctx, String submodule)
	{
		_alog = ctx.getAppsLog();
		// Replaces the submodule used in every later key, including keys written for other
		// callers.
		SUBMODULE = submodule;
	}

	public static void setConsole(boolean console)
	{
		m_consoleFlag = console;
	}

	public static boolean isEnabled(int logLevel)
	{
		return _alog.isEnabled(logLevel);
	}

	public static boolean out(String aMessage, int logLevel, String method)
	{
		
		// The key joins prefix, submodule, method, separator and thread name; with submodule
		// "DPM#", method "DPLOGGERUTIL.LOGALL" and thread "main" it reads
		// "IEMDPM#DPLOGGERUTIL.LOGALL#main".
		StringBuffer key = new StringBuffer(PREMODULE).append(SUBMODULE).append(method)
			.append(SEPARATOR).append(Thread.currentThread().getName());
		_alog.write(key.toString(), aMessage, logLevel);
		return true;
	}
	
	public static boolean out(Exception aException, int logLevel, String method)
	{
		StringBuffer key = new StringBuffer(PREMODULE).append(SUBMODULE).append(method)
			.append(SEPARATOR).append(Thread.currentThread().getName());
		_alog.write(key.toString(), aException, logLevel);
		return true;
	}
}
