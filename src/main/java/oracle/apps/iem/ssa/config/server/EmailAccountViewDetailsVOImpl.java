package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

// ---------------------------------------------------------------------------
// ---    File:
// ---    EmailAccountViewDetailsVOImpl.java
// ---
// ---    Description:
// ---      View object implementation class for the EmailAccountViewDetailsVO view object.
// ---
// ---------------------------------------------------------------------------
public class EmailAccountViewDetailsVOImpl extends OAViewObjectImpl
{
  /**
   *
   * This is the default constructor (do not remove)
   */
  public EmailAccountViewDetailsVOImpl()
  {
  }

  // RCS version string.
  public static final String RCS_ID = "$Header: EmailAccountViewDetailsVOImpl.java 120.3 2006/01/25 10:21:31 xuser noship $";
  /**
   * Registering the version at class load time keeps the header string recorded whenever this
   * class is used, without any explicit call.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    ( RCS_ID, "oracle.apps.iem.ssa.config.server" );

  /**
   *
   * This method is used to initialize the query so that it will fetch the row that matches
   * the given email account id.
   */

  public void initQuery(String emailAccountId)
  {
    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
      writeDiagnostics("EMC#EmailAccountViewDetailsVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);
    // A null, empty or blank id skips the query entirely, so the view object keeps whatever where
    // clause and rows it already had.
    if(emailAccountId != null && !"".equals(emailAccountId.trim())) {
      Number number = null;
      try {
        // The text must parse as a number; any parse failure surfaces to the user as a framework
        // message and no query is run.
        number = new Number(emailAccountId);
      } catch (Exception e) {
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }


    // The id is bound as a parameter rather than concatenated into the SQL text.
    String whereClause = "EMAIL_ACCOUNT_ID = :1";
        setWhereClause(whereClause);
        // Clearing all earlier bind values first keeps a stale parameter from a previous call out
        // of the new query.
        setWhereClauseParams(null);
        setWhereClauseParam(0, number);
        executeQuery();
    }

    // This exit message is written even when the query was skipped for a blank id.
    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
      writeDiagnostics("EMC#EmailAccountViewDetailsVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
