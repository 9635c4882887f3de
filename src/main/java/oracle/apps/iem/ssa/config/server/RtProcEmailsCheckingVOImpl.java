package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

// ---------------------------------------------------------------------------
// ---    File:
// ---    RtProcEmailsCheckingVOImpl.java
// ---
// ---    Description:
// ---      View object implementation class for the RtProcEmailsCheckingVO view object.
// ---
// ---------------------------------------------------------------------------
public class RtProcEmailsCheckingVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID = "$Header: RtProcEmailsCheckingVOImpl.java 120.0 2005/06/02 13:45:58 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   *
   * This is the default constructor (do not remove)
   */
  public RtProcEmailsCheckingVOImpl()
  {
  }

  /**
   *
   * This method is used to initialize the query by binding the given email account id
   * to its first parameter.
   */

  public void initQuery(String emailAccountId)
  {
    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
        writeDiagnostics("EMC#RtProcEmailsCheckingVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);

    // A null or blank id skips the query, leaving any earlier results and bind values in place.
    if(emailAccountId != null && !"".equals(emailAccountId.trim())) {
      Number number = null;
      try {
        // Unparseable text raises a framework message instead of running the query.
        number = new Number(emailAccountId);
      } catch (Exception e) {
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }

      // Only the parameter is set here; the SQL text is assumed to already hold a first
      // placeholder for the account id.
      setWhereClauseParams(null);
      setWhereClauseParam(0, number);
      executeQuery();
    }

    // This exit message is also written when the query was skipped.
    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
        writeDiagnostics("EMC#RtProcEmailsCheckingVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
