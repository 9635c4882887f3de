/*
 * View object whose initQuery fetches rows by running the query unchanged, wrapping the run in
 * enter and exit diagnostic messages that are written only when level-1 logging is enabled on this
 * object.
 */
package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class DefaultCustomerNumVVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: DefaultCustomerNumVVOImpl.java 120.1 2006/01/03 14:16:05 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**This is the default constructor (do not remove)
   *
   */
  public DefaultCustomerNumVVOImpl()
  {
  }



  public void initQuery()
  {
   if (isLoggingEnabled(1))
    writeDiagnostics("EMC#DefaultCustomerNumVOImpl", "Enter initQuery", 1);

    // No where clause or bind values are set here, so the query runs exactly as the view object
    // defines it.
    executeQuery();

   if (isLoggingEnabled(1))
    writeDiagnostics("EMC#DefaultCustomerNumVOImpl", "Exit initQuery", 1);
    
  }
}
