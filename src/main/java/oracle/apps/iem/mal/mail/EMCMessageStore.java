package oracle.apps.iem.mal.mail;

import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.EMCMessageException;
import oracle.apps.iem.emta.util.LoggerUtil;

/**
 * Static entry points for storing, loading and deleting messages; each call builds a fresh
 * EMCMessage, so no state is kept between calls.
 */
public class EMCMessageStore {

  public static final String RCS_ID =
    "$Header: EMCMessageStore.java 120.2 2007/11/07 17:49:52 mlee ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.iem.broker.mail" );


  /**
     * Save a newly composed message in the OTM system.
     * Based on current state of the message object, it will be saved at the corresponding place in OTM
     *
     * @param msg instance of MimeMessage (compose a new message)
     * @return message_id: IHMessage of the message saved
     */
  public static long saveMessage (javax.mail.internet.MimeMessage msg,
                                  EMCMessageHeader emcheader)
                                  throws Exception
  {
     String hh = "EMCMessageStore.saveMessage";
     LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.saveMessage is called");
     long message_id = (new EMCMessage()).saveComposedMessage(msg, emcheader);

     return message_id;
  }

  /**
     * Create a new message in reply to an inbound message in the OTM system.
     * Based on current state of the msg object, it will be saved at the corresponding place in OTM
     * Inbound Message Id should not be empty
     *
     * @param msg MimeMessage
     * @param emcheader, inbound_message_id is required
     * @return message_id
     */
  public static long resolveMessage (javax.mail.internet.MimeMessage msg,
                                  EMCMessageHeader emcheader)
                                  throws Exception, EMCMessageException
  {
      String hh = "EMCMessageStore.resolveMessage";
      LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.resolveMessage is called");
      // Only the -1 marker is rejected here; any other value, including zero or negative ids, is
      // passed on to the save.
      if (emcheader.getInboundMessageId() == -1)
      {
          LoggerUtil.log_debug("ERROR", hh, "Inbound Message Id is not valid.");
          // Thrown before any EMCMessage is created, so nothing is saved for an unset inbound id.
          throw new EMCMessageException("Inbound Message Id is not valid.");
      }
      LoggerUtil.log_debug("DEBUG", hh, "Reply to an inbound message");
      long message_id = (new EMCMessage()).saveResolvedMessage(msg, emcheader);

      return message_id;
  }

  public static void saveDraft (javax.mail.internet.MimeMessage msg, long messageId) throws Exception
  {
     String hh = "EMCMessageStore.saveDraft";
     LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.saveDraft is called");
     (new EMCMessage()).saveDraft(msg, messageId);
  }

  /**
   * mailType is passed through as given; getDraft calls the same load with "D".
   */
  public static MimeMessage getMessage (long messageId, String mailType) throws Exception
  {
     String hh = "EMCMessageStore.getMessage";
     LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.getMessage is called");
     return (new EMCMessage()).loadMessage(messageId, mailType);
  }

  public static EMCMessageHeader getArchivedMessageMeta (long messageId) throws Exception
  {
     // The log tag uses getMessageMeta while the method is named getArchivedMessageMeta, so search
     // logs for the tag string.
     String hh = "EMCMessageStore.getMessageMeta";
     LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.getMessageMeta is called");
     return (new EMCMessage()).loadArchivedMessageMeta(messageId);
  }

  public static MimeMessage getDraft (long messageId) throws Exception
  {
     String hh = "EMCMessageStore.getDraft";
     LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.getDraft is called");
     // Same load as getMessage with the mail type fixed to "D".
     return (new EMCMessage()).loadMessage(messageId, "D");
  }

  public static void deleteMessage (long messageId) throws EMCMessageException, Exception
  {
     String hh = "EMCMessageStore.deleteMessage";
     LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.deleteMessage is called");
     (new EMCMessage()).deleteMessage(messageId);
  }

  public static void deleteDraft (long messageId) throws EMCMessageException, Exception
  {
     String hh = "EMCMessageStore.deleteDraft";
     LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.deleteDraft is called");
     (new EMCMessage()).deleteDraft(messageId);
  }



  public static void main(String args[]) {

  }

  public static void resolveMessage1 (long messageId) throws EMCMessageException, Exception
    {
       // The log tag reads deleteMessage although this method resolves, so log lines for it carry
       // that tag.
       String hh = "EMCMessageStore.deleteMessage";
       LoggerUtil.log_debug("DEBUG", hh, "EMCMessageStore.resolveMessage1 is called");
       (new EMCMessage()).resolveMessage1(messageId);
    }
}
