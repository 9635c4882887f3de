/*
 * Filters a view object's rows to a single email account: initQuery parses the id text, binds it
 * as the only where-clause parameter and runs the query.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class AccountEmailprocsDetailsVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: AccountEmailprocsDetailsVOImpl.java 120.0 2005/06/02 13:39:50 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This method intializes view object with the passed filter value.
   */
  public void initQuery(String emailAccountId)
  {
	  
	  if (isLoggingEnabled(OAFwkConstants.STATEMENT))
		writeDiagnostics("EMC#AccountEmailprocsDetailsVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);
		
	  Number tempEmailAccountId =  null;	
	  
	  // A null or blank id skips the query, so the rows and where clause from any earlier call
	  // stay as they were.
	  if (emailAccountId != null && !"".equals(emailAccountId.trim())) {
		try 
		{
			tempEmailAccountId = new Number(emailAccountId);
		} 
		catch (Exception ex) 
		{
			// Text that is not a number, such as "abc", ends here with an OAException, before the
			// where clause is set or any query runs.
			throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
		}

		setWhereClause("EMAIL_ACCOUNT_ID = :1");
		// Clears earlier bind values before binding index 0 to :1; for "42" the query runs with
		// EMAIL_ACCOUNT_ID = 42.
		setWhereClauseParams(null);
		setWhereClauseParam(0, tempEmailAccountId);

		executeQuery();
	 }	

	if (isLoggingEnabled(OAFwkConstants.STATEMENT))
		writeDiagnostics("EMC#AccountEmailprocsDetailsVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);

  }
  

}
