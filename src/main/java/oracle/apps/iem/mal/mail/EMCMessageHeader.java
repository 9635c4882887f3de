package oracle.apps.iem.mal.mail;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Plain holder of the ids that travel with a composed or resolved message; every id starts at -1
 * until a setter is called.
 */
public class EMCMessageHeader {

public static final String RCS_ID = "$Header: EMCMessageHeader.java 120.1 2007/12/18 22:42:33 jsmith ship $";
public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.account");

  /**
   * -1 marks an id that was never set; EMCMessageStore.resolveMessage rejects a header whose
   * inbound message id is still -1.
   */
  private long _emailAccountId = -1L;
  private long _customerId = -1L;
  /**
   * Must be set to a real id before calling EMCMessageStore.resolveMessage, which throws
   * otherwise.
   */
  private long _inboundMessageId = -1L;
  private long _agentId = -1L;
  private long _groupId = -1L;
  private long _ihMediaItemId = -1L;
  private long _contactId = -1L;
  private long _relationshipId = -1L;

  /**
   * Set Email Account Id
   *
   * @param p_email_account_id
   */
  public void setEmailAccountId(long p_email_account_id)
  {
      _emailAccountId = p_email_account_id;
  }
  /**
   * get Email Account Id
   * @return
   */
  public long getEmailAccountId()
  {
      return _emailAccountId;
  }
  /**
   * Set customer id
   * @param p_customer_id
   */
  public void setCustomerId(long p_customer_id)
  {
      _customerId = p_customer_id;
  }
  /**
   * get customer id
   * @return
   */
  public long getCustomerId()
  {
      return _customerId;
  }
  /**
   * Set inbound message id
   * @param p_message_1d
   */
  public void setInboundMessageId(long p_message_1d)
  {
      _inboundMessageId = p_message_1d;
  }
  /**
   * get inbound message id
   * @return
   */
  public long getInboundMessageId()
  {
      return _inboundMessageId;
  }
  /**
   * set agent id
   * @param p_agent_id
   */
  public void setAgentId(long p_agent_id)
  {
      _agentId = p_agent_id;
  }
  /**
   * get agent id
   * @return
   */
  public long getAgentId()
  {
      return _agentId;
  }
  /**
   * Set group id
   * @param p_group_id
   */
  public void setGroupId(long p_group_id)
  {
      _groupId = p_group_id;
  }
  /**
   * get group id
   * @return
   */
  public long getGroupId()
  {
      return _groupId;
  }
  /**
   * Set ih media item id
   * @param p_ih_media_item_id
   */
  public void setIhMediaItemId(long p_ih_media_item_id)
  {
      _ihMediaItemId = p_ih_media_item_id;
  }
  /**
   * get ih media item id
   * @return
   */
  public long getIhMediaItemId()
  {
      return _ihMediaItemId;
  }
  /**
   * Set Contact ID
   * @param p_contact_id
   */
  public void setContactId(long p_contact_id)
  {
      _contactId = p_contact_id;
  }
  /**
   * get contact id
   * @return
   */
  public long getContactId()
  {
      return _contactId;
  }
  /**
   * Set relationship id
   * @param p_relationship_id
   */
  public void setRelationshipId(long p_relationship_id)
  {
      _relationshipId = p_relationship_id;
  }
  /**
   * get relationship id
   * @return
   */
  public long getRelationshipId()
  {
      return _relationshipId;
  }
}
