/*
 * Runs the account summary query in one of two ways. initQuery executes with the current clauses,
 * while initQueryOrderByEmailAddress first sorts by the EMAIL_ADDRESS column. Both methods write
 * entry and exit diagnostics only when statement logging is enabled.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class EmailAccountSummaryVOImpl extends OAViewObjectImpl {
    public static final String RCS_ID = 
        "$Header: EmailAccountSummaryVOImpl.java 120.1 2005/06/13 16:27:47 builduser  $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

    /**
     * This is the default constructor (do not remove).
     */
    public EmailAccountSummaryVOImpl() {
    }


  /**
   * initQuery initializes the ViewObject query.
   */
   public void initQuery() {

    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
      writeDiagnostics("EMC#EmailAccountSummaryVOImpl", "Enter initQuery", OAFwkConstants.STATEMENT);

    // An order-by set earlier by initQueryOrderByEmailAddress stays on the view object, so this
    // call keeps that sort.
    executeQuery();

    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
      writeDiagnostics("EMC#EmailAccountSummaryVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
  
  public void initQueryOrderByEmailAddress() { 
      if (isLoggingEnabled(OAFwkConstants.STATEMENT))      
          writeDiagnostics("EMC#EmailAccountSummaryVOImpl", "Enter initQueryOrderByEmailAddress", OAFwkConstants.STATEMENT);  
      // The order-by must be set before executeQuery to affect the fetched rows, and it remains
      // for later executions.
      setOrderByClause("EMAIL_ADDRESS");  
      executeQuery();
      // The exit message reads Exit initQuery, so log entries for both methods end with the same
      // text.
      if (isLoggingEnabled(OAFwkConstants.STATEMENT))
          writeDiagnostics("EMC#EmailAccountSummaryVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
