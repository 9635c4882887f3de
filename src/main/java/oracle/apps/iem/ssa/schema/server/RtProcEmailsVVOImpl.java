/*
 * Queries rows for a single email account: initQuery converts the id string to a number, binds it
 * as the sole where-clause parameter and runs the query, with entry and exit diagnostics at level
 * 1.
 */
package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class RtProcEmailsVVOImpl extends OAViewObjectImpl
{

  /**This is the default constructor
  */
  public RtProcEmailsVVOImpl()
  {
     	
  }

  
  public void initQuery(String iEmailAccountID)
  {
      if (isLoggingEnabled(1))
      {
        writeDiagnostics("EMC#RtProcEmailsVVOImpl","Enter initQuery emailAccountId : "+iEmailAccountID,1); 
      }
	oracle.jbo.domain.Number mInputValue = null;      
	// Null or blank input runs nothing and keeps the current result set; the trim serves only this
	// check, and the untrimmed text is what gets parsed.
	if(iEmailAccountID != null && !"".equals(iEmailAccountID.trim()))
	{
	try
	{	
		   mInputValue = new oracle.jbo.domain.Number(iEmailAccountID);
	}
	catch( Exception n )
	{
        // Text that fails numeric conversion stops here, before the bindings change.
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
	}
		 setWhereClauseParams(null);
 		 setWhereClauseParam(0,mInputValue);
         
     	 executeQuery();
 }
   
    if (isLoggingEnabled(1))
    {
      writeDiagnostics("EMC#RtProcEmailsVVOImpl","Exit initQuery",1); 
    }
  } // end of initQuery()
    

  public static final String RCS_ID = "$Header: RtProcEmailsVVOImpl.java 120.0 2006/01/25 10:52:59 chtang noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.schema.server");  

}
