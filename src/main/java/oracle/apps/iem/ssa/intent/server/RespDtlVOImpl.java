/*
 * Executes this view object's query for a single numeric id given as a string. initQuery converts
 * the string to a Number, makes it the sole where-clause bind value at position zero and runs the
 * query in the same call. Null or whitespace-only input leaves the query unexecuted.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class RespDtlVOImpl extends OAViewObjectImpl 
{

  public static final String RCS_ID =
    "$Header: RespDtlVOImpl.java 120.0 2005/06/27 13:05:11 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");  


  /**This is the default constructor
   */
  public RespDtlVOImpl() 
  {
  }

  /*======================================================================*/
  //Initialize the Query without the need of explicitly calling executeQuery
  /*======================================================================*/
  public void initQuery(String paramValue) {
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
      writeDiagnostics("EMC#RespDtlVOImpl", "Enter initQuery intentId : " + paramValue, OAFwkConstants.STATEMENT);
    
    // trim() makes whitespace-only input such as " " count as empty, while the original untrimmed
    // string is the one handed to the Number constructor.
    if (paramValue != null && !"".equals(paramValue.trim()))
    {
      Number bindParamValue = null;
      try 
      {   
        bindParamValue = new Number(paramValue);
      }
      catch (Exception pe)
      {    
        // A non-numeric id like "x1" fails parsing and is reported as an OAException carrying a
        // message name instead of the underlying exception.
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER"); 
      }     
      // Resetting all bind values first stops values from a previous call from staying bound.
      this.setWhereClauseParams(null);  // Always clear existing WhereClause params first 
      this.setWhereClauseParam(0, bindParamValue);
      this.executeQuery();
    }
      
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
      writeDiagnostics("EMC#RespDtlVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);  
  } // end initQuery()    
}
