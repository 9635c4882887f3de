/*
 * Loads the detail rows of one intent: initQuery parses a textual intent id into a jbo Number,
 * binds it as the first where-clause parameter and runs the query, logging on entry and exit.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 *  Oracle OAViewobject for inserting, update, delete and query data from 
 *  The master/details of Intent with the keyword and query response attributes.
 */
public class IntentDtlsVOImpl extends OAViewObjectImpl 
{
    public static final String RCS_ID = 
        "$Header: IntentDtlsVOImpl.java 120.0 2005/06/02 13:45:32 appldev noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


    public void initQuery(String pIntentId) 
    {
        if (isLoggingEnabled(1))
            writeDiagnostics("EMC#IntentDtlsVOImpl", 
                             "Enter initQuery intentId : " + pIntentId, 1);
        // A null or blank id skips the query entirely, leaving whatever rows and bind values the
        // view already had.
        if (pIntentId != null && !"".equals(pIntentId.trim())) 
        {
            oracle.jbo.domain.Number IntentId = null;
            try 
            {
                IntentId = new oracle.jbo.domain.Number(pIntentId);
            } catch (Exception e) 
            {
                // Text that is not a number, such as "abc", ends here as an OAException with the
                // AK message, and the parse exception is dropped.
                throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
            }
            setWhereClauseParams(null);
            setWhereClauseParam(0, IntentId);
            executeQuery();
        }

        if (isLoggingEnabled(1))
            writeDiagnostics("EMC#AutoRedirectCheckingVOImpl", "Exit initQuery", 
                             1);
    }

}
