/*
 * Returns a preview of one message, given its key as text, an action code and, for a redirect, a
 * target account id. The key is parsed and the message's metadata is loaded through
 * InteractionHandler. An Agent built from the metadata's agent id then does the fetch. Action "S"
 * reads the agent's cached copy. Any other action needs an inbound message and reads it from the
 * agent's inbox; if that throws MailActionException, "D" and "R" fall back to a folder search by
 * SMTP id.
 */
package oracle.apps.iem.solo.opadmin;

import java.text.SimpleDateFormat;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.Agent;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.exception.MailActionException;
import oracle.apps.iem.solo.mail.GenericMessage;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.mail.MsgSearchRes;
import oracle.apps.iem.solo.util.EMCLogger;

public class OpAdmin
{
  public final static String RCS_ID = "$Header: OpAdmin.java 120.1 2006/07/26 14:25:38 txliu noship $";
  /**
   * Runs once when the class loads and records the header string with VersionInfo.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.opadmin");

  public static GenericMessage getMsgPreview(String msg_prime_key, String mail_action, String to_agent_acct_id) throws Exception
  {
    // Both start at -1, so the redirect branch can test for a missing target with a negative
    // check.
    long msg_key = -1;
    long to_acct_id = -1;
    try
    {
      msg_key = Long.parseLong(msg_prime_key);
      // The target is optional, so null or empty leaves it at -1. A non-numeric target also lands
      // in the catch below, which reports the message key's text.
      if(to_agent_acct_id != null && to_agent_acct_id.length() > 0)
      {
        to_acct_id = Long.parseLong(to_agent_acct_id);
      }
    }
    catch(NumberFormatException e)
    {
      EMCLogger.out("Invalid msg prime key ->" + msg_prime_key + "<-", EMCLogger.FATAL, "OpAdmin::getMsgPreview");
      throw new InvalidDataException("Invalid msg prime key ->" + msg_prime_key + "<-");
    }

    //get the message metadata to figure out what agent the message belongs to
    MessageMetadata msg_mdta = InteractionHandler.getMetadata(msg_key, 0, 1);

    // Comparing from the literal lets a null action fall through to the else branch instead of
    // throwing.
    if("S".equals(mail_action)) //smtp
    {
      long agent_id = msg_mdta.getAgentID();
      Agent agent = new Agent(agent_id);

      return agent.getCachedMessage(msg_mdta);
    }
    else
    {
      // Metadata of any type other than 1 throws here, before an Agent is built.
      if(msg_mdta.getType() != 1)
      {
        EMCLogger.out("No inbound message for action: " + mail_action + " message key: " + msg_prime_key, EMCLogger.FATAL, "OpAdmin::getMsgPreview");
        throw new InvalidDataException("No inbound message for action: " + mail_action + " message key: " + msg_prime_key);
      }
      long agent_id = msg_mdta.getAgentID();
      Agent agent = new Agent(agent_id);
      try
      {
        return agent.getMyMailHandler().fetchAgentInboxInbound(msg_mdta);
      }
      catch(MailActionException e)
      {
        long acct_id = -1;
        long bid = -1;
        String folder_name = null;

        if("D".equals(mail_action)) //delete
        {
          // The metadata's account id is passed as a string and mapped by the agent to the account
          // id the search needs. The bid is -1 in both fallback cases.
          acct_id = agent.getBigAccountID(msg_mdta.getAccountID() + ""); 
          bid = -1;
          folder_name = "Deleted";
        }
        else if("R".equals(mail_action)) //redirect
        {
          if(to_acct_id < 0)
          {
            EMCLogger.out("No to account id for redirect. message key: " + msg_prime_key, EMCLogger.FATAL, "OpAdmin::getMsgPreview");
            throw new InvalidDataException("No to account id for redirect. message key: " + msg_prime_key);
          }

          acct_id = to_acct_id;
          bid = -1;
          folder_name = "Inbox";
        }
        else
        {
          // Actions other than D and R give no preview once the inbox fetch has failed.
          return null;
        }

        //search msg from a mailbox
        SimpleDateFormat sdf = agent.getMyDateTimeFormat(false);
        MsgSearchRes[] res = agent.getMyMailHandler().searchMsg(
          acct_id, bid, true, folder_name,
          null, null, null, msg_mdta.getSmtpID(), null, null, false, 1,
          sdf,
          false);
        // An empty result or a null first entry yields null rather than an error; only the first
        // hit is ever viewed.
        if(res.length > 0 && res[0] != null)
          return agent.getSearchedMsg4View(agent_id, res[0].m_agentAcctID, res[0].m_bigAcctID, res[0].m_folderName, res[0].m_uid);
        return null;
      }
    }
  }
}
