package oracle.apps.iem.emta.log;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.jdbc.OracleConnection;

/**
 * this is a warpper of EMTA logger (log to IEM Error table and FND log)
 * 
 */

public class DPLoggerUtil extends LoggerUtil
{
	public static final String RCS_ID = "$Header: DPLoggerUtil.java 120.2 2007/12/18 21:15:26 jdoe ship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo
			.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.log");

	private static boolean _isMigration = false;

	public DPLoggerUtil()
	{
	}

	/**
	 * Writes an informational trace, dumps the stack to the FND log at WARNING level and, outside
	 * migration, writes the error to the IEM DP error table through the given connection.
	 */
	public static void logAll(ExceptionAdapter e, OracleConnection conn, String key)
	{
		if (isEnabled(IEMLogger.INFORMATION))
		{
			log_info("DPLOGGERUTIL.LOGALL",
					"Begin logging a DP error ......Error is logged from " + key);
		}
		
		if (isEnabled(IEMLogger.WARNING)) {
			e.printStackTraceToFNDLog(key);
		}

		// the IEM error table is not written during migration
		if (!_isMigration) {
			e.printToIEMDPLog(conn);
		}
	}
	
	public static void init(String product, boolean isMigration) {
		// Set before the base init so logAll sees the same mode the logger was built for.
		_isMigration = isMigration;
		// A true isMigration also makes the base logger use the "DPM#" submodule.
		LoggerUtil.init(new AppsContext(product), isMigration);
	}
}
