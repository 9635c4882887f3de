package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Purpose to hook up a view object in the application that will
 * find out whether or not an email address already exists in the database.
 */

public class EmailAddressVVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: EmailAddressVVOImpl.java 120.0 2005/06/02 14:21:13 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**This is the default constructor (do not remove)
   */
  public EmailAddressVVOImpl()
  {
  }
  
  /**
   * Binds the address as the only where-clause parameter, at index 0.
   */
  public void initQuery(String emailAddress)
  {
    // Clears any earlier binding first so that a value from a previous call cannot stay bound.
    setWhereClauseParams(null);   // Always clear existing
    setWhereClauseParam(0,emailAddress); 
    executeQuery(); 
  }

}
