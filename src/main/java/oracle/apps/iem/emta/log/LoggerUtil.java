/*
 * Gives static, level-gated wrappers over IEMLogger, and init must run before any logging call.
 * init creates the shared IEMLogger once, picking submodule "DPM#" or "DOWNLOAD#", and later calls
 * keep the first logger whatever flag they pass. Each log method checks isEnabled for its level
 * before writing, so a disabled level costs only that check.
 */
package oracle.apps.iem.emta.log;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

/**
 * this is a warpper of EMTA logger (log to FND log)
 * 
 */

public class LoggerUtil
{
	public static final String RCS_ID = "$Header: LoggerUtil.java 120.3 2005/09/02 15:02:27 asmith noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo
			.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.log");

	protected static IEMLogger _logger = null;

	public LoggerUtil()
	{
	}
	
	public static void init(AppsContext ctx, boolean isDPM)
	{
		if (_logger == null) {
			if (isDPM)
			{
				_logger = new IEMLogger(ctx, "DPM#");
			} else {
				_logger = new IEMLogger(ctx, "DOWNLOAD#");
			}
		}
		// Runs on every init, including repeated calls that create no logger.
		oracle.apps.iem.emta.util.LoggerUtil.setDPLog(true);
	}

	public static boolean isEnabled(int logLevel)
	{
		return IEMLogger.isEnabled(logLevel);
	}

	public static boolean isInitialized() 
	{
		return (null != _logger);
	}
	
	/**
	 * Use this to logging in migration or DP
	 * 
	 * @param key
	 * @param msg
	 */
	public static void log_debug(String key, String msg)
	{
		if (isEnabled(IEMLogger.DEBUG)) {
			IEMLogger.out(msg, IEMLogger.DEBUG, key);
		}
	}
	public static void log_info(String key, String msg)
	{
		if (isEnabled(IEMLogger.INFORMATION)) {
			IEMLogger.out(msg, IEMLogger.INFORMATION, key);
		}
	}

	public static void log_warning(String key, String msg)
	{
		if (isEnabled(IEMLogger.WARNING)) {
			IEMLogger.out(msg, IEMLogger.WARNING, key);
		}
	}

	public static void log_error(String key, String msg)
	{
		if (isEnabled(IEMLogger.ERROR)) {
			IEMLogger.out(msg, IEMLogger.ERROR, key);
		}
	}

	public static void log_FATAL(String key, String msg)
	{
		if (isEnabled(IEMLogger.FATAL)) {
			IEMLogger.out(msg, IEMLogger.FATAL, key);
		}
	}

	/**
	 * Writes when WARNING is enabled, recording the exception message and then the exception
	 * itself, both at FATAL level.
	 */
	public static void log_FATAL(Exception e, String key)
	{
		if (isEnabled(IEMLogger.WARNING)) {
			IEMLogger.out(e.getMessage(), IEMLogger.FATAL, key);
			IEMLogger.out(e, IEMLogger.FATAL, key);
		}
	}
	
	/**
	 * Writes the caller's message and then the exception, both at WARNING level, as two separate
	 * entries.
	 */
	public static void log_trace(Exception e, String key, String msg)
	{
		if (isEnabled(IEMLogger.WARNING)) {
			IEMLogger.out(msg, IEMLogger.WARNING, key);
			IEMLogger.out(e, IEMLogger.WARNING, key);
		}
	}
	
}
