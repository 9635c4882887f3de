/*
 * Holds one error record for display: its id, the message key it concerns, action, name, summary,
 * detail and creation text, plus a total. Ids start at -1, strings empty, and the total at 0.
 */
package oracle.apps.iem.solo.opadmin;

import oracle.apps.fnd.common.VersionInfo;

public class OpErrObj
{
  public final static String RCS_ID = "$Header: OpErrObj.java 120.0 2005/06/02 14:22:08 appldev noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.opadmin");

  public final static String EMPTY_STR = "";

  public long m_error_id = -1;
  public long m_prime_key = -1;
  public String m_action = EMPTY_STR;
  public String m_name = EMPTY_STR;
  public String m_summary = EMPTY_STR;
  public String m_detail = EMPTY_STR;
  public String m_create = EMPTY_STR;
  public int m_total = 0;
}
