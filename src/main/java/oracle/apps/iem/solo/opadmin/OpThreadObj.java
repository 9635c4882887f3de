/*
 * Holds one worker thread's status row: the owning controller id, thread id and type, start and
 * update times, processed message count and failure reason. The id and the count start at -1, and
 * strings empty.
 */
package oracle.apps.iem.solo.opadmin;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Object to hold information of outbox processor threads
 */
public class OpThreadObj
{
  public final static String RCS_ID = "$Header: OpThreadObj.java 120.0 2005/06/02 14:18:49 appldev noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.opadmin");

  public final static String EMPTY_STR = "";

  public long m_controller_id = -1;
  public String m_thread_id = EMPTY_STR;
  public String m_start_time = EMPTY_STR;
  public String m_update_time = EMPTY_STR;
  public int m_proc_msg_count = -1;
  public String m_thread_type = EMPTY_STR;
  public String m_failed_reason = EMPTY_STR;
}
