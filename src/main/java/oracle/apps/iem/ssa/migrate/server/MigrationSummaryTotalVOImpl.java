/*
 * Executes this view object's query filtered by one id given as a string. initQuery logs its
 * entry, ignores null or blank text, converts the rest to an oracle.jbo.domain.Number, resets the
 * bind values, binds index 0 and runs the query, then logs its exit.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class MigrationSummaryTotalVOImpl extends OAViewObjectImpl {
   public static final String RCS_ID=
    "$Header: MigrationSummaryTotalVOImpl.java 120.0 2005/08/23 11:24:02 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**This is the default constructor (do not remove).
  */
  public MigrationSummaryTotalVOImpl()
  {
  }

  public void initQuery(String inBindEmpNo)
  {
    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
      writeDiagnostics("EMC#MigrationSummaryTotalVOImpl", "Enter initQuery emailAccountId : "+inBindEmpNo, OAFwkConstants.STATEMENT );
    }
    // With null or only whitespace, nothing is parsed, bound or executed; only the entry and exit
    // diagnostics are written.
    if(inBindEmpNo != null && !"".equals(inBindEmpNo.trim())){
      oracle.jbo.domain.Number inBindEmpID = null;
      try {
        inBindEmpID = new oracle.jbo.domain.Number(inBindEmpNo);
      }
      catch(Exception e) {
        // A string that cannot be parsed as a number is reported as an OAException carrying the AK
        // application short name and this message name, not as the original exception.
        throw new OAException("AK","FWK_TBX_INVALID_EMP_NUMBER");
      }
      // All where-clause parameters are wiped before index 0 is set, so each execution binds only
      // this call's id.
      setWhereClauseParams(null);  // Always reset
        // Set the where clause parameters
      setWhereClauseParam(0,inBindEmpID);
      executeQuery();
    }
    if( this.isLoggingEnabled(OAFwkConstants.STATEMENT) ){
        writeDiagnostics("EMC#MigrationSummaryTotalVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT );
    }
  }
}
