/*
 * Extends MessageHeader with queue and customer details for one mail item: classification id and
 * name, record keys, status, sending agent, flag, customer, party, contact, group, source and
 * service request number. Both constructors pass date, subject, sender, attachment count and date
 * format to the superclass, then fill different subsets of these fields. Any field a constructor
 * does not set keeps its Java default or the initializer shown.
 */
package oracle.apps.iem.solo.dbbase;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.mail.MessageHeader;

public class MailHeaderInfo extends MessageHeader
{
   public static final String RCS_ID="$Header: MailHeaderInfo.java 120.2 2009/08/28 07:16:22 devuser2 ship $";
   public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");
   public String m_classificationIDStr;
   public String m_classificationName;
   public long   m_inbPrimeKey;
   public long   m_rtInteractionID;
   public long   m_messageID;
   /**
    * The "R" default survives only through the second constructor, because the first always
    * overwrites it with its status argument, which may be null.
    */
   public String m_status = "R";
   /**
    * Both constructors set this field from their fromAgentID argument, so -1 remains only if a
    * subclass or caller skips them.
    */
   public long   m_fromAgentID = -1;
   public String m_message_flag;
   public String m_customer;
   public String m_resource_group;
   public String m_source;
   public String m_sr_Number;
   public long   m_party_id;
   public long   m_contact_id;

   /**
    * This constructor fills the key, interaction, status and flag fields. Customer, resource
    * group, source and sr_Number stay null, and party and contact ids stay 0.
    */
   public MailHeaderInfo (java.util.Date fDate, String subject, String fromAddress, 
                           String classificationIDStr, String classificationName,
                           long inbPrimeKey, long rtInteractionID, long messageID, 
                           int nAttachments, java.text.SimpleDateFormat fmt, 
                           String status, long fromAgentID, String message_flag)
   {
      super(fDate,subject,fromAddress,nAttachments,fmt);
      m_classificationIDStr = classificationIDStr;
      m_classificationName = classificationName;
      m_inbPrimeKey = inbPrimeKey;
      m_rtInteractionID = rtInteractionID;
      m_messageID = messageID;
      m_status = status;
      m_fromAgentID = fromAgentID;
      m_message_flag = message_flag;
   }

   /**
    * This constructor takes no inbPrimeKey, rtInteractionID, status or message_flag, so those stay
    * 0, 0, "R" and null, while the customer-side fields are filled instead.
    */
   public MailHeaderInfo (java.util.Date fDate,
                          String subject,
                          String fromAddress,
                          String classificationIDStr,
                          String classificationName,
                          long messageID, int nAttachments,
                          java.text.SimpleDateFormat fmt, 
                          long fromAgentID, String customer,
                          long party_id, long contact_id,
                          String resource_group,
                          String source, String sr_Number)
   {
      super(fDate,subject,fromAddress,nAttachments,fmt);
      m_classificationIDStr = classificationIDStr;
      m_classificationName = classificationName;
      m_messageID = messageID;
      m_fromAgentID = fromAgentID;
      m_customer = customer;
      m_party_id = party_id;
      m_contact_id = contact_id;
      m_resource_group = resource_group;
      m_source = source;
      m_sr_Number = sr_Number;
   }



}
