package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

/**
 * View object bound by email account id and one further string parameter; each row carries
 * MigrationId.
 */
public class MigrationDetailsCountVOImpl extends OAViewObjectImpl {
    public static final String RCS_ID = "$Header: MigrationDetailsCountVOImpl.java 120.0 2005/08/23 10:48:15 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

    /**
     * This is the default constructor.
     */
    public MigrationDetailsCountVOImpl() {
    }
    
    /**
     * Binds the email account id and the second parameter, then executes the VO query.
     */
    public void initQuery(String emailAccountId, String paramValue) {
        if (isLoggingEnabled(1)) {
            // The diagnostics tag names MigrationDetailsStatusVOImpl, not this class, so log lines
            // from both classes look alike.
            writeDiagnostics("EMC#MigrationDetailsStatusVOImpl","Enter initQuery emailAccountId : " + emailAccountId, 1);
        }
    
        // A null, empty or blank id skips binding and execution entirely, leaving the previous
        // result set in place.
        if (emailAccountId != null && !"".equals(emailAccountId.trim() )) {
            Number empl = null;

            try {
                empl = new Number(emailAccountId);
            } catch (Exception ex) {
                // Any id that does not parse as a number, such as "12a", is reported with the AK
                // message FWK_TBX_INVALID_EMP_NUMBER; the cause is not kept.
                throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
            }
            
            // Clearing first drops bind values left over from an earlier call before the two
            // positions are set again.
            setWhereClauseParams(null); // always reset the bind variables first

            //For bind var 1 - set to the email account id
            setWhereClauseParam(0, empl);

            //For bind var 2 - set to the parameter value
            setWhereClauseParam(1, paramValue);

            // Runs only when both bind variables were set, so the query never executes with a
            // stale account id from this method.
            executeQuery();
        }
    
        if (isLoggingEnabled(1)) {
            writeDiagnostics("EMC#MigrationDetailsStatusVOImpl","Exit initQuery" , 1);
        }
    }

}
