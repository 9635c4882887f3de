/*
 * Plain holder for one outbox message's details as shown to an administrator. It carries the
 * inbound and outbound keys, the interaction, media and resource ids, the source and target
 * account, resource and group, and display strings such as sender, subject and action. Every id
 * starts at -1 and every string at the empty constant until a caller fills it.
 */
package oracle.apps.iem.solo.opadmin;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Object to hold outbox message information
 */
public class OpDetailObj
{
  public final static String RCS_ID = "$Header: OpDetailObj.java 120.0 2005/06/02 14:17:43 appldev noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.opadmin");

  public final static String EMPTY_STR = "";

  public long m_inb_prime_key = -1;
  public long m_outb_prime_key = -1;
  public long m_mdt_msg_id = -1;
  public long m_rt_interaction_id = -1;
  public long m_interaction_id = -1;
  public long m_media_id = -1;
  public long m_mcp_id = -1;
  public long m_resource_id = -1;
  public long m_master_acct_id = -1;
  public long m_to_master_acct_id = -1;
  public long m_to_resource_id = -1;
  public long m_to_group_id = -1;
  public String m_rt_ih_expire = EMPTY_STR;
  public String m_rt_media_status = EMPTY_STR;
  public String m_create_date = EMPTY_STR;
  public String m_sender = EMPTY_STR;
  public String m_subject = EMPTY_STR;
  public String m_action = EMPTY_STR;
  public String m_master_acct_name = EMPTY_STR;
}
