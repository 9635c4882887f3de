/*
 * Runs the query from the view definition for one email account. initQuery parses the id text to a
 * Number and binds it at index 0 without touching the where clause, so the view's own query must
 * hold the placeholder that index fills. Null or blank text runs nothing, and statement logging
 * records entry and exit.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

/* 
 * @version $Header: AgentsCheckingVOImpl.java 120.0 2005/06/02 13:49:52 appldev noship $
 */ 
public class AgentsCheckingVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AgentsCheckingVOImpl.java 120.0 2005/06/02 13:49:52 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This is the default constructor
   */
  public AgentsCheckingVOImpl()
  {
  }


  public void initQuery(String value) 
  {

    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AgentsCheckingVOImpl", "Enter initQuery emailAccountId : " + value, OAFwkConstants.STATEMENT);
    }  
    
    // Query only when an account id is given; the where clause comes from the view definition
    if (value != null && !"".equals(value.trim())) {

      Number bindValue = null;

      try {  
        // Text the Number constructor rejects raises an OAException, so the query only ever runs
        // with a parsed id.
        bindValue = new Number(value);

      }  catch (Exception n) {
          throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }
      // Clearing first discards binds from earlier calls before the single value at index 0 is
      // set.
      setWhereClauseParams(null);
      setWhereClauseParam(0, bindValue);

      executeQuery();
    }
    
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AgentsCheckingVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
    }  
    
  }  



}
