package oracle.apps.iem.solo.agent;

import java.sql.SQLException;

import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.exception.NoDataException;
import oracle.apps.iem.solo.mail.MessageKey;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.base.resources.FrameworkException;

/**
 * Acts on mails for someone other than their agent: the outbox processor, which carries out the
 * actions queued in the outbox, and the supervisor, who transfers, deletes and assigns mails.
 * Mails are named by their RT media item id (the prime key; sub key 0 is the inbound record) or,
 * in a queue, by their message id.
 */
public class PowerAgent
{
  /**
   * @param isManual true for an item that failed before and is retried
   * @throws NoDataException when the outbox is empty
   */
  public static MessageMetadata getNextOutboxItem(boolean isManual)
    throws NoDataException, InvalidDataException, FrameworkException, SQLException
  {
    return InteractionHandler.getNextOutboxItem(isManual);
  }

  /**
   * Carries out the queued action as the item's agent, with the item's wrap-up codes. A failure
   * is written to the outbox errors, where the item waits to be retried.
   */
  public static void processOutboxItem(MessageMetadata item) throws Exception
  {
    // These values are read outside the try, so a failure here is thrown to the caller instead of
    // being written to the outbox errors.
    String action = item.getAction();
    String key = item.getMessageKey().getKey();
    long customer = item.getCustomerID();
    int actionID = item.getActionID();
    int activity = item.getActivityType();
    int outcome = item.getOutcomeType();
    int result = item.getResultType();
    int reason = item.getReasonType();

    EMCLogger.out("Processing outbox item " + key + ", action " + action, EMCLogger.DEBUG, "PowerAgent.processOutboxItem");
    try
    {
      // The Agent is the item's own agent, so the action runs as that agent.
      Agent agent = new Agent(item.getAgentID());
      // Any action not named below is carried out as sending the cached mail.
      if (InteractionHandler.ACT_DELETE.equals(action))
        agent.deleteImme(key, customer, actionID, activity, outcome, result, reason);
      else if (InteractionHandler.ACT_TRANSFER.equals(action) || InteractionHandler.ACT_TRANSFER_HIGH.equals(action)
               || InteractionHandler.ACT_TRANSFER_ESCALATE.equals(action))
        agent.transferImme(key, item.getToAgentID(), customer, actionID, activity, outcome, result, reason, action);
      else if (InteractionHandler.ACT_RESOLVE.equals(action))
        agent.resolveMailImme(key, customer, actionID, activity, outcome, result, reason);
      else if (InteractionHandler.ACT_AUTOFORWARD.equals(action))
        agent.autoforwardImme(agent.getCachedMessage(item), customer, actionID, activity, outcome, result, reason);
      else
        agent.sendMailImme(agent.getCachedMessage(item), customer, actionID, activity, outcome, result, reason);
    }
    catch (Exception e)
    {
      EMCLogger.out(e);
      // The exception is not rethrown; the caller sees a normal return and the item waits in the
      // outbox errors.
      InteractionHandler.writeOutboxErrors(item.getAgentID(), e);
    }
  }

  /**
   * Transfers each mail to the agent toAgentID; priority is the transfer flag ("T", "H" for high
   * priority, "E" to escalate).
   */
  public static void transfer(long supervisorID, long[] mediaItemIDs, long toAgentID, int reason, String priority)
    throws Exception
  {
    Agent agent = new Agent(supervisorID);
    // Sub key 0 names the inbound record. The -1 values are the customer and the wrap-up codes
    // that a supervisor does not give. priority goes in as the action flag. A failure stops the
    // loop, and the mails before it stay transferred.
    for (int i = 0; i < mediaItemIDs.length; i++)
      agent.transferImme(new MessageKey(mediaItemIDs[i], 0).getKey(), toAgentID, -1, -1, -1, -1, -1, reason, priority);
  }

  public static void delete(long supervisorID, long[] mediaItemIDs, int reason) throws Exception
  {
    Agent agent = new Agent(supervisorID);
    // A failure stops the loop; the mails before it stay deleted.
    for (int i = 0; i < mediaItemIDs.length; i++)
      agent.deleteImme(new MessageKey(mediaItemIDs[i], 0).getKey(), -1, -1, -1, -1, -1, reason);
  }

  /**
   * Assigns the queued mails to the agent toAgentID.
   * @return how many of them were assigned
   */
  public static int assignMsgFromQueue(long[] messageIDs, long toAgentID, long supervisorID) throws Exception
  {
    int count = 0;
    for (int i = 0; i < messageIDs.length; i++)
    {
      // A null result means the mail was not assigned, and it is not counted.
      if (InteractionHandler.assignMsg(supervisorID, toAgentID, messageIDs[i]) != null)
        count++;
    }
    return count;
  }
}
