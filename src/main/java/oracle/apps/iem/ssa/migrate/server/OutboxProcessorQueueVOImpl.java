/*
 * Executes this view object's query without binding anything. initQuery brackets a single
 * executeQuery call with statement-level diagnostics on entry and exit.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

 public class OutboxProcessorQueueVOImpl extends OAViewObjectImpl {
   public static final String RCS_ID=
    "$Header: OutboxProcessorQueueVOImpl.java 120.0 2005/08/23 11:27:35 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**This is the default constructor (do not remove).
  */
  public OutboxProcessorQueueVOImpl()
  {
  }

  public void initQuery()
  {
    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
      writeDiagnostics("EMC#OutboxProcessorQueueVOImpl", "Enter initQuery", OAFwkConstants.STATEMENT );
    }

    // Any where clause or bind values already on the view object still apply, because this method
    // neither sets nor clears them.
    this.executeQuery();

    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
        writeDiagnostics("EMC#OutboxProcessorQueueVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT );
    }
  }
}
