/*
 * Holds the values of one interaction history record, set once through the long constructor and
 * only read back afterwards through getters. Strings default to empty and ids and numbers to zero,
 * so the no-argument constructor yields a blank record with the notes flag false.
 */
package oracle.apps.iem.solo.customer;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is basically a java bean to hold the interaction history information. Object's of this
 * class is created for every Interaction history record pulled out from the database.
 */

public class IHInfo
{
  public final static String RCS_ID =
    "$Header: IHInfo.java 120.0 2005/06/02 14:08:45 rroe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

  private long m_interactionID = 0;
  private String m_userName = "";
  private String m_action = "";
  private String m_openDate = "";
  private String m_subject = "";
  private String m_mediaItemMsgID = "";
  private long m_activityID = 0;
  /**
   * Held as a double, unlike the other ids, which are long.
   */
  private double m_accountID = 0;

  private String m_actionType = "";
  private long m_parent_of = 0;
  private long m_child_of = 0;
  private long m_mediaID = 0;

  // Whether the interaction has notes

  private boolean m_displayNotes = false;

  private String m_outComes = "";
  private String m_reason = "";
  private String m_result = "";
  private String m_endDate = "";

  // Contact info which associates with the interaction

  private String m_contactName = "";
  private long m_contactID = 0;

  public IHInfo()
  {
  }

  /**
   * Every string argument except actionType is stored only when non-null; a null leaves the
   * empty-string default, so getters for those fields never return null. Numbers and the notes
   * flag are copied unchanged.
   */
  public IHInfo(long interactionID, String userName, String action,
                String openDate, String subject, String mediaItemMsgID, 
                double accountID, long activityID, String actionType, long parent_of,
                long child_of, long mediaID, boolean displayNotes,
                String outComes, String reason, String result, String endDate, 
                String contactName, long contactID)
  {
    m_interactionID = interactionID;

    if (userName != null)
    {
      m_userName = userName;
    }

    if (action != null)
    {
      m_action = action;
    }

    if (openDate != null)
    {
      m_openDate = openDate;
    }

    if (subject != null)
    {
      m_subject = subject;
    }

    if (mediaItemMsgID != null)
    {
      m_mediaItemMsgID = mediaItemMsgID;
    }

    m_accountID = accountID;
    m_activityID = activityID;
    // actionType has no null check, so getActionType returns null when null was passed in.
    m_actionType = actionType;
    m_parent_of = parent_of;
    m_child_of = child_of;
    m_mediaID = mediaID;
    m_displayNotes = displayNotes;

    if (outComes != null)
    {
      m_outComes = outComes;
    }

    if (reason != null)
    {
      m_reason = reason;
    }

    if (result != null)
    {
      m_result = result;
    }

    if (endDate != null)
    {
      m_endDate = endDate;
    }

    if (contactName != null)
    {
      m_contactName = contactName;
    }

    m_contactID = contactID;
  }

  public long getInteractionID()
  {
    return m_interactionID;
  }

  public String getUserName ()
  {
    return m_userName;
  }
  
  /**
   * Returns the action text given to the constructor, or an empty string if that was null.
   */
  public String getAct ()
  {
    return m_action;
  }
  
  public String getOpenDate ()
  {
    return m_openDate;
  }

  public String getSubject ()
  {
    return m_subject;
  }

  public String getMediaItemMsgID()
  {
    return m_mediaItemMsgID;
  }

  public long getActivityID()
  {
    return m_activityID;
  }
  
  public double getAccountID ()
  {
    return m_accountID;
  }

  public String getActionType ()
  {
    return m_actionType;
  }

  public long getParentOf ()
  {
    return m_parent_of;
  }

  public long getChildOf ()
  {
    return m_child_of;
  }

  public long getMediaID ()
  {
    return m_mediaID;
  }

  public String getOutComes()
  {
    return m_outComes;
  }

  public String getReason()
  {
    return m_reason;
  }

  public String getResult()
  {
    return m_result;
  }

  public String getEndDate()
  {
    return m_endDate;
  }

  public String getContactName ()
  {
    return m_contactName;
  }

  public long getContactID()
  {
    return m_contactID;
  }

  /**
   * Reports the displayNotes flag passed to the constructor; false for a record built with no
   * arguments.
   */
  public boolean hasNote()
  {
    return m_displayNotes;
  }
}
