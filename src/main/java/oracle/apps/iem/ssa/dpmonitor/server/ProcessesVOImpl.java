/*
 * View object whose initQuery only runs its defined query; DPMonitorAMImpl.init calls it after
 * rebuilding the account rows.
 */
package oracle.apps.iem.ssa.dpmonitor.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Backing view object for DPMonitor page.
 */
public class ProcessesVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID = "$Header: ProcessesVOImpl.java 120.0 2005/06/28 16:11 devuser2 noship $"; 
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  public void initQuery() {
  
    executeQuery();
  }  
}
