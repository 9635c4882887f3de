/*
 * Runs this view object's query as it stands, with no parameters set here. initQuery wraps one
 * executeQuery call in entry and exit diagnostics at statement level.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class PreProcessingQueueVOImpl  extends OAViewObjectImpl{
   public static final String RCS_ID=
    "$Header: PreProcessingQueueVOImpl.java 120.0 2005/08/23 11:28:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**This is the default constructor (do not remove).
  */
  public PreProcessingQueueVOImpl()
  {
  }

  public void initQuery()
  {
    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
      writeDiagnostics("EMC#PreProcessingQueueVOImpl", "Enter initQuery", OAFwkConstants.STATEMENT );
    }

    // No bind values are reset first, so the query runs with whatever parameters the view object
    // already holds.
    this.executeQuery();

    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
        writeDiagnostics("EMC#PreProcessingQueueVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT );
    }
  }
}
