/*
 * Runs this view object's query bound to one numeric id passed in as text. initQuery parses the
 * text, puts the result as the only where-clause bind value at index zero and executes
 * immediately, so callers need no separate executeQuery call. A null or blank id runs no query.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class QueryDtlVOImpl extends OAViewObjectImpl
{

  public static final String RCS_ID =
    "$Header: QueryDtlVOImpl.java 120.0 2005/06/27 13:03:45 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


  /**This is the default constructor
   */
  public QueryDtlVOImpl()
  {
  }

  /*======================================================================*/
  //Initialize the Query without the need of explicitly calling executeQuery
  /*======================================================================*/
  public void initQuery(String paramValue) {
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
      writeDiagnostics("EMC#QueryDtlVOImpl", "Enter initQuery intentId : " + paramValue, OAFwkConstants.STATEMENT);
    
    // Because of trim(), an id of only spaces such as "  " counts as empty, but the untrimmed text
    // is what gets parsed below.
    if (paramValue != null && !"".equals(paramValue.trim()))
    {
      Number bindParamValue = null;
      try 
      {   
        bindParamValue = new Number(paramValue);
      }
      catch (Exception pe)
      {    
        // Any parse failure, for example "abc", becomes a message-based OAException rather than
        // reaching the caller as the raw exception.
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER"); 
      }     
      // Clearing first keeps bind values from an earlier call from remaining alongside the new
      // one.
      this.setWhereClauseParams(null);  // Always clear existing WhereClause params first 
      this.setWhereClauseParam(0, bindParamValue);
      this.executeQuery();
    }
      
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
      writeDiagnostics("EMC#QueryDtlVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);  
  } // end initQuery()  
}
