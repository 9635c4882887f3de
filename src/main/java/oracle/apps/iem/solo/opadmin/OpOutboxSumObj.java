/*
 * Holds one outbox summary row: a type, a total, one count per action kind, and the oldest and
 * newest values, each with a display string.
 */
package oracle.apps.iem.solo.opadmin;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Object to hold outbox summary
 */
public class OpOutboxSumObj
{
  public final static String RCS_ID = "$Header: OpOutboxSumObj.java 120.0 2005/06/02 13:46:51 appldev noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.opadmin");

  /**
   * Values for m_type; its default of 1 equals NEW.
   */
  public final static int NEW = 1;
  public final static int ERRED = 2;

  public int m_type = 1;
  public int m_total = 0;
  public int m_send_count = 0;
  public int m_tran_count = 0; 
  public int m_dele_count = 0;
  public int m_reroute_count = 0;
  public int m_redirect_count = 0;
  public int m_autoforward_count = 0;
  public double m_oldest = -1d;
  public double m_newest = -1d;

  public String m_oldest_disp = "";
  public String m_newest_disp = "";
}
