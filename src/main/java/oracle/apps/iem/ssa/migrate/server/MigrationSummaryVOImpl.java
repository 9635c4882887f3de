/*
 * Runs this view object's query with no parameters of its own. initQuery writes statement-level
 * diagnostics on entry and exit around a single executeQuery call.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

 public class MigrationSummaryVOImpl extends OAViewObjectImpl {
   public static final String RCS_ID=
    "$Header: MigrationSummaryVOImpl.java 120.1 2005/10/20 14:49:28 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**This is the default constructor (do not remove).
  */
  public MigrationSummaryVOImpl()
  {
  }

  public void initQuery()
  {
    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
      writeDiagnostics("EMC#MigrationSummaryVOImpl", "Enter initQuery", OAFwkConstants.STATEMENT );
    }
    // Nothing is bound or cleared here, so the query runs with whatever where clause and bind
    // values the view object already holds.
    this.executeQuery();
    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
        writeDiagnostics("EMC#MigrationSummaryVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT );
    }
  }
  
}
