/*
 * Plain holder for one controller's status row: its id, host and port details, start and update
 * times, and a failure reason. Numbers default to -1 and strings to the shared empty constant, so
 * unset fields read as -1 or empty rather than null.
 */
package oracle.apps.iem.solo.opadmin;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Object to hold Controller information
 */
public class OpControllerObj
{
  public final static String RCS_ID = "$Header: OpControllerObj.java 120.1 2006/06/27 19:13:43 txliu noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.opadmin");

  public final static String EMPTY_STR = "";

  public long m_controller_id = -1;
  public String m_host = EMPTY_STR;
  public String m_apache_port = EMPTY_STR;
  public String m_jserv_id = EMPTY_STR;
  public String m_jserv_port = EMPTY_STR;
  public String m_start_time = EMPTY_STR;
  public String m_update_time = EMPTY_STR;
  public String m_failed_reason = EMPTY_STR;
}
