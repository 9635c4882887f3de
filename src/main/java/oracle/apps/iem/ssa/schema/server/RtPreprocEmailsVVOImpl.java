/*
 * Runs this view object's query for one email account: initQuery parses the account id text into a
 * number, binds it as where-clause parameter 0 and executes it.
 */
package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class RtPreprocEmailsVVOImpl extends OAViewObjectImpl
{

  /**This is the default constructor
  */
  public RtPreprocEmailsVVOImpl()
  {
     	
  }

  
  public void initQuery(String iEmailAccountID)
  {
      if (isLoggingEnabled(1))
      {
        writeDiagnostics("EMC#RtPreprocEmailsVVOImpl","Enter initQuery emailAccountId : "+iEmailAccountID,1); 
      }
	oracle.jbo.domain.Number mInputValue = null;      
	// A null or blank id skips binding and execution, leaving earlier rows and bindings in place;
	// only the exit log runs.
	if(iEmailAccountID != null && !"".equals(iEmailAccountID.trim()))
	{
	try
	{	
		   mInputValue = new oracle.jbo.domain.Number(iEmailAccountID);
	}
	catch( Exception n )
	{
        // A non-numeric id ends here, before any binding changes.
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
	}
		 // Clearing the old bind values first leaves parameter 0 as the only one set.
		 setWhereClauseParams(null);
 		 setWhereClauseParam(0,mInputValue);
         
     	 executeQuery();
	}
   
    if (isLoggingEnabled(1))
    {
      writeDiagnostics("EMC#RtPreprocEmailsVVOImpl","Exit initQuery",1); 
    }
  } // end of initQuery()
    

  public static final String RCS_ID = "$Header: RtPreprocEmailsVVOImpl.java 120.0 2006/01/25 10:42:18 chtang noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.schema.server");  

}
