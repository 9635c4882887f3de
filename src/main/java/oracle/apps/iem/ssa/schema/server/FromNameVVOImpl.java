package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Purpose to hook up a view object in the application that will
 * find out whether or not an email account's from name already exists in the database.
 */

public class FromNameVVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: FromNameVVOImpl.java 120.0 2005/06/02 13:42:26 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**This is the default constructor (do not remove)
   */
  public FromNameVVOImpl()
  {
  }
  
  /**
   * Binds the from name as the only where-clause parameter, at index 0.
   */
  public void initQuery(String fromName)
  {
    // Clears any earlier binding first so that a value from a previous call cannot stay bound.
    setWhereClauseParams(null);   // Always clear existing
    setWhereClauseParam(0,fromName); 
    executeQuery(); 
  }

}
