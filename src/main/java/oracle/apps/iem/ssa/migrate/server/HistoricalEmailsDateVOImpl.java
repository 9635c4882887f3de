/*
 * Runs this view object's query through initQuery without setting any bind values. When level-1
 * logging is enabled, it writes diagnostics on entry and exit.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class HistoricalEmailsDateVOImpl extends OAViewObjectImpl {
    public static final String RCS_ID = "$Header: HistoricalEmailsDateVOImpl.java 120.0 2005/08/23 10:45:23 devuser noship $";
    /**
     * Registers the header string under this package once, when the class loads, before any
     * instance exists.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

    /**
     * This is the default constructor.
     */
    public HistoricalEmailsDateVOImpl() {
    }
    
	/**
	 * Executes the VO query and hence populates the VO.
	 */
	public void initQuery() {
		if (isLoggingEnabled(1)) writeDiagnostics("EMC#HistoricalEmailsDateVOImpl","Enter initQuery", 1);
	
		executeQuery();
		
		if (isLoggingEnabled(1)) writeDiagnostics("EMC#HistoricalEmailsDateVOImpl","Exit initQuery" , 1);
	}
    
}
