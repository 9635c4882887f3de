/*
 * Runs this view object's query with no filtering of its own, writing entry and exit messages
 * around it only when statement-level logging is on.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;


public class EmailAccountCountVOImpl extends OAViewObjectImpl {
  public static final String RCS_ID =
    "$Header: EmailAccountCountVOImpl.java 120.0 2005/06/02 13:42:54 builduser noship $";

  /**
   * Evaluated once when the class loads, so the version string is recorded through VersionInfo as
   * a side effect of static setup.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.config.server");

  /**
   * This is the default constructor (do not remove).
   */
  public EmailAccountCountVOImpl() {
  }


  /**
   * initQuery initializes the ViewObject query.
   */
  public void initQuery() {
  
    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
      writeDiagnostics("EMC#EmailAccountCountVOImpl", "Enter initQuery", OAFwkConstants.STATEMENT);

    // Executes with whatever where clause and parameters the view object already holds, since
    // nothing is reset here.
    executeQuery();
  
    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
      writeDiagnostics("EMC#EmailAccountCountVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
