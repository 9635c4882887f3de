/*
 * Loads the rows for one email account: initQuery checks the id text, converts it to a Number and
 * runs the query filtered on that account.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class AccountRouteClassDetailsVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: AccountRouteClassDetailsVOImpl.java 120.0 2005/06/02 14:08:17 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This method intializes view object with the passed filter value.
   */
  public void initQuery(String emailAccountId)
  {
	  
	  if (isLoggingEnabled(OAFwkConstants.STATEMENT))
		writeDiagnostics("EMC#AccountRouteClassDetailsVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);
		
	  Number tempEmailAccountId =  null;	
	  
	  // Trimming means an id made only of spaces counts as blank; no query runs and the view keeps
	  // its previous contents.
	  if (emailAccountId != null && !"".equals(emailAccountId.trim())) {
		try 
		{
			tempEmailAccountId = new Number(emailAccountId);
		} 
		catch (Exception ex) 
		{
			throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
		}

		setWhereClause("EMAIL_ACCOUNT_ID = :1");
		setWhereClauseParams(null);
		// Binds the parsed id at index 0, which fills the :1 placeholder, after clearing any bind
		// values left from a prior call.
		setWhereClauseParam(0, tempEmailAccountId);

		executeQuery();
	 }	

	if (isLoggingEnabled(OAFwkConstants.STATEMENT))
		writeDiagnostics("EMC#AccountEmailprocsDetailsVOImpl", "Exit initQuery ", OAFwkConstants.STATEMENT);

  }
  

}
