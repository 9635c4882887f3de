/*
 * Restricts the category view to one CHANNEL_CATEGORY_ID and runs it. initQuery parses the id text
 * to a Number, replaces the where clause, binds the value at index 0 and executes. Null or blank
 * text leaves the rows from any earlier query in place. Statement logging records entry and exit.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

/* 
 * @version $Header: AmvCategoryVOImpl.java 120.0 2005/06/02 14:18:03 appldev noship $
 */ 
public class AmvCategoryVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AmvCategoryVOImpl.java 120.0 2005/06/02 14:18:03 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This is the default constructor
   */
  public AmvCategoryVOImpl()
  {
  }


  public void initQuery(String value) 
  {

    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AmvCategoryVOImpl", "Enter initQuery categoryId : " + value, OAFwkConstants.STATEMENT);
    }  
    
    // Query only when a category id is given
    if (value != null && !"".equals(value.trim())) {

      Number bindValue = null;

      try {  
        // For "7" this binds Number 7 and matches the category whose CHANNEL_CATEGORY_ID is 7;
        // other text fails here with an OAException.
        bindValue = new Number(value);

      }  catch (Exception n) {
          throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }

      // Each call replaces the where clause, so conditions from earlier calls do not pile up.
      setWhereClause("CHANNEL_CATEGORY_ID = :1");
      setWhereClauseParams(null);
      setWhereClauseParam(0, bindValue);

      executeQuery();
    }
    
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AmvCategoryVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
    }  
    
  }  



}
