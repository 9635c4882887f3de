/*
 * Runs this view object's query for one numeric id passed in as text. initQuery logs its entry,
 * skips null or blank input, parses the text into an oracle.jbo.domain.Number, clears all bind
 * values, binds the number at index 0 and executes, then logs its exit.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class MigrationSummaryStatusVOImpl extends OAViewObjectImpl {
   public static final String RCS_ID=
    "$Header: MigrationSummaryStatusVOImpl.java 120.0 2005/08/23 11:23:02 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**This is the default constructor (do not remove).
  */
  public MigrationSummaryStatusVOImpl()
  {
  }

  public void initQuery(String inBindEmpNo)
  {
    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
      writeDiagnostics("EMC#MigrationSummaryStatusVOImpl", "Enter initQuery emailAccountId : "+inBindEmpNo, OAFwkConstants.STATEMENT );
    }
    // A null or whitespace-only argument skips the parse, the bind and the execute, so no query
    // runs and only the two log lines are written.
    if(inBindEmpNo != null && !"".equals(inBindEmpNo.trim())){
      oracle.jbo.domain.Number inBindEmpID = null;
      try {
        inBindEmpID = new oracle.jbo.domain.Number(inBindEmpNo);
      }
      catch(Exception e) {
        // Any parse failure becomes an OAException built from the AK application short name and
        // this message name, and the parse exception itself is dropped.
        throw new OAException("AK","FWK_TBX_INVALID_EMP_NUMBER");
      }
      // Clearing every bind value first means no value left from an earlier call can remain next
      // to the new one.
      setWhereClauseParams(null);  // Always reset
        // Set the where clause parameters
      setWhereClauseParam(0,inBindEmpID);
      executeQuery();
    }
    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
        writeDiagnostics("EMC#MigrationSummaryStatusVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT );
    }
  }
}
