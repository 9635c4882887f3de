/*
 * Moves, copies, sends, fetches and searches email for agent accounts and their parent accounts,
 * working partly through IMAP folders taken from AccountConnection objects and partly through
 * EMCMessageStore and a database search package. Folder work follows one pattern: get the folder
 * from a connection, act on a message found by UID, then release the folder in a finally block. A
 * move appends a message to the destination folder, optionally finds its new UID by searching on
 * its Message-ID, and only then flags the original DELETED. Timed IMAP and SMTP actions report
 * their duration to StatMonitorUtil under APPL_ID and one of the STA_ codes. Methods that read
 * m_accountStore need it set first, through the second constructor or setAgentAccountStore.
 */
package oracle.apps.iem.solo.mail;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;
import javax.mail.search.MessageIDTerm;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.mal.mail.EMCMessageHeader;
import oracle.apps.iem.mal.mail.EMCMessageStore;
import oracle.apps.iem.solo.account.AccountConnection;
import oracle.apps.iem.solo.account.AccountStore;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.agentaccount.AgentAccountStore;
import oracle.apps.iem.solo.dbbase.IemSearchmessagePvt;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.exception.MailActionException;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.StatMonitorUtil;
import oracle.apps.iem.solo.util.Timer;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;

public class GenericMailHandler
{

public static final String RCS_ID="$Header: GenericMailHandler.java 120.6.12020000.4 2017/03/10 15:26:22 devuser ship $";
/**
 * Registers the class header string with VersionInfo; since the result is stored in a static final
 * field, the call runs once during class initialisation.
 */
public static final boolean RCS_ID_RECORDED =VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.mail");

   /**
    * Logical folder names; searchMsg compares them to its folder argument ignoring case, and
    * INBOXFOLDER is also the destination name for assigned work.
    */
   public static final String SENTFOLDER="Sent";
   public static final String DRAFTFOLDER="Drafts";
   public static final String RESOLVEDFOLDER="Resolved";
   public static final String INBOXFOLDER="Inbox";
   public static final String DELETEDFOLDER="Deleted";

   /**
    * Application id passed with every StatMonitorUtil.write call, paired with one of the STA_
    * operation codes below.
    */
   public static final int  APPL_ID=680;
   /**
    * Operation codes for StatMonitorUtil: send reports STA_SEND, postSend STA_POST_SEND, copy0
    * STA_COPY, and copyDeleUp and moveWithMsg STA_MOVE.
    */
   public static final String  STA_SEND="SEND_THRU_SMTP";
   public static final String  STA_POST_SEND="MOVE_AND_COPY_POSTSEND";
   public static final String  STA_COPY="COPY_THRU_IMAP";
   public static final String  STA_MOVE="MOVE_THRU_IMAP";
   public static final String  STA_DEL_OUTB="DEL_OUTB_THRU_IMAP";

   /**
    * Address kinds: getToAddress reads the To header only for IH_TO_ADDRESS, getAddress takes the
    * first token of a bracketless value only for TO_ADDRESS, and copyDeleUp passes FROM_ADDRESS,
    * which gets no special handling.
    */
   public static final int IH_TO_ADDRESS = 1;
   public static final int TO_ADDRESS    = 2;
   public static final int FROM_ADDRESS  = 3;

//=======================================================
  protected AgentAccountStore m_accountStore;
//=======================================================
   public GenericMailHandler()
     {
     }//constructor

//=======================================================

   public GenericMailHandler(AgentAccountStore accountStore)
     {
       // Agent account store used for type "A" accounts and for finding an agent account by its
       // parent; the no-argument constructor leaves it null until setAgentAccountStore is called.
       m_accountStore=accountStore;
     }//constructor
//=================================================================================
   public void setAgentAccountStore(AgentAccountStore accountStore)
     {
       // Replaces the store for all later calls; operations already in progress keep the
       // connections they obtained.
       m_accountStore=accountStore;
     }

//=======================================================

   private void delete0(long uid, String folder, long accountId) throws MessagingException, FrameworkException
     {
        // Resolves the account id to a connection through the agent store, so this overload only
        // reaches agent accounts.
        delete0(uid, folder, m_accountStore.getAcctConnection( accountId));
     }//delete0

//======================================

   private void delete0(long uid, String folder, AccountConnection acc) throws MessagingException, FrameworkException
     {
       Folder ft=null;
       int firstTry=2;

       try
         {
           // The folder is opened with flag true and released with flag true in the finally block
           // below.
           ft=acc.getFolder(folder, true);

           // JavaMail returns null from getMessageByUID when no message in the folder has that
           // UID, which the branch below handles.
           MimeMessage message=(MimeMessage)((UIDFolder)ft).getMessageByUID(uid);

           if (message!=null)
             {
               // Setting DELETED only marks the message; in JavaMail it disappears when the folder
               // is expunged, so actual removal depends on how the connection closes or expunges
               // the folder.
               message.setFlag(Flags.Flag.DELETED, true); // delete the orginal message
             }else
               {
                 // A missing message is logged, not thrown, so callers such as deleteOutbound
                 // finish normally even when nothing was deleted.
                 EMCLogger.out("Message not found: uid="+uid+" folder="+folder, EMCLogger.ERROR, "GenericMailHandler.delete0()");
               }
         }finally
           {
             if (ft!=null)
               {
                 // Released in finally so the folder is handed back to the connection even when
                 // the lookup or the flag change throws.
                 acc.releaseFolder(ft, true);
               }
             ft=null;
           }
     }//delete0

//=======================================================================================
  private long getUID0(String smtpID, String folderName, AccountConnection enmaConn) throws MessagingException, FrameworkException
    {
          Folder folder=null;

           try{
               // Finds the UID of the message whose Message-ID header equals smtpID; used right
               // after copy0 so a moved or saved message can be addressed by UID in its new
               // folder.
               EMCLogger.out("About to get UID...", EMCLogger.DEBUG, "GenericMailHandler.getUID0()");
               Timer timer=new Timer();
               timer.start("");

               folder=enmaConn.getFolder(folderName, true);
               EMCLogger.out("Begin Searching... ", EMCLogger.DEBUG, "GenericMailHandler.getUID0()");
               long uid=-1;
                // The same search term is reused on both passes of the loop below.
                MessageIDTerm mesgTerm = new MessageIDTerm(smtpID);

               //Here I use for loop to ensure the new message is detected after retry
                for (int i=0; i<2; i++)
                   {
                     // Up to two searches run: an empty result refreshes the folder and tries
                     // again. For example, zero hits then one hit gives that hit's UID; zero hits
                     // twice leave uid at -1.
                     Message[] msgs = folder.search(mesgTerm);

                     if (msgs.length<=0)
                       {
                         // The refreshed folder replaces the old reference, so the second search
                         // and the finally block work on the refreshed one.
                         folder=enmaConn.refreshFolder(folder); // refresh and search again
                         EMCLogger.out("Refresh Folder", EMCLogger.INFORMATION,"GenericMailHandler.getUID0");
                       }
                     else if (msgs.length>1)
                            {
                              // With several matches the first one flagged RECENT wins; if none is
                              // RECENT the last match is used. For example, three hits with only
                              // the second RECENT give the second one's UID.
                              EMCLogger.out("More than One messages are found!!!!", EMCLogger.ERROR,
                                            "GenericMailHandler.getUID0()");
                              for (int k=0; k<msgs.length; k++)
                                  {
                                    if (msgs[k].isSet(Flags.Flag.RECENT))
                                      {
                                        uid=((UIDFolder)folder).getUID(msgs[k]);
                                        break;
                                      }
                                  }
                              if (uid<0)
                                  uid=((UIDFolder)folder).getUID(msgs[msgs.length-1]); //get the last one from the list
                              break;   //break from for loop
                            }
                     else // just catch the only one
                          {
                            // Exactly one match: its UID is the answer and the loop stops.
                            uid=((UIDFolder)folder).getUID(msgs[0]);
                            break;
                          }
                   }//for


               EMCLogger.out("End of search by message ID", EMCLogger.DEBUG, "GenericMailHandler.getUID0()");
               // Still -1 after both passes means no copy was found, and the caller gets an
               // exception rather than a UID.
               if (uid==-1)
                 {
                   EMCLogger.out("No message is found!!", EMCLogger.FATAL, "GenericMailHandler.getUID0");
                   throw new MessagingException("No message found for ID "+smtpID+" at folder "+folder.getFullName());
                 }

               EMCLogger.out("End...Got uid "+uid+" Duraion==>"+timer.getDuration()+" ms", EMCLogger.DEBUG,"GenericMailHandler.getUID0()");
               return uid;


               }//try
           finally
              {
                // Released with flag false, unlike delete0 and copyDeleUp, which release with
                // true.
                if (folder!=null)
                   enmaConn.releaseFolder(folder, false);
                folder=null;
              }//finally

    }//getUID0

//=======================================================================================
   private String copy0(MimeMessage message, String dest, AccountConnection enmaConn) throws MessagingException, FrameworkException
    {
       // Appends the message to folder dest of the given connection and returns its Message-ID,
       // which getUID0 later uses to locate the appended copy.
       String smtpID=null;
       Folder folder=null;

       try{
            EMCLogger.out("About to copy a message and return smtp ID...", EMCLogger.DEBUG, "GenericMailHandler.copy0");
            Timer timer=new Timer();
            timer.start("");

            Timer timer1=new Timer();
            timer1.start("");

            // A null message returns null without touching the folder, so callers receive a null
            // Message-ID.
            if (message==null)
              {
                EMCLogger.out("Sanity check: message is null", EMCLogger.FATAL, "GenericMailHandler.copy0");
                return null;
              }

            // A missing connection is an error that stops the copy before any folder is opened.
            if (enmaConn==null)
              {
                EMCLogger.out ("Got null account connection!", EMCLogger.FATAL, "GenericMailHandler.copy0()");
                throw new FrameworkException ("To account connection is null!");
              }

            EMCLogger.out("About to get folder for " +enmaConn.getAccountName()+", folder="+dest,EMCLogger.DEBUG,
                              "GenericMailHandler.copy0");

            // Opened with flag false; the finally block releases it with true.
            folder=enmaConn.getFolder(dest, false);

            EMCLogger.out("Got folder.  Duration==>"+timer1.getDuration()+" ms", EMCLogger.DEBUG, "GenericMailHandler.copy0");

            // appendMessages takes an array, so the single message is wrapped in one of length
            // one.
            MimeMessage[] messages=new MimeMessage[1];
            messages[0]=message;

            timer1.start("");
            folder.appendMessages(messages); // append to dest folder
            EMCLogger.out("Append action ended.  Duration==>"+timer1.getDuration()+" ms", EMCLogger.DEBUG,
                              "GenericMailHandler.copy0");

            timer1.start("");
            String destFname=folder.getFullName();
            // The ID is read from the in-memory message after the append; it is the value both
            // callers pass to getUID0.
            smtpID=message.getMessageID();

            EMCLogger.out("Got smtpID.  Duration==> "+timer1.getDuration()+" ms", EMCLogger.DEBUG,"GenericMailHandler.copy0()");

            long duration=timer.getDuration();

            EMCLogger.out("Message after copy: Append to folder: "+destFname+" End of copying message. Duration==> "+duration+" ms",
                               EMCLogger.DEBUG, "GenericMailHandler.copy0()");

            // Only the total time since the start of copy0 is reported, under STA_COPY.
            StatMonitorUtil.write(APPL_ID, STA_COPY,  duration);

            return smtpID;
        }//try
     finally{
              // The folder goes back to the connection whether the append succeeded or threw.
              if (folder!=null)
                      enmaConn.releaseFolder(folder, true);

              folder=null;
            }//finally
    }//copy0

//=======================================================================================
   private void move1(long uid, String orig, AccountConnection connFrom, String dest, AccountConnection connTo, MessageMetadata metadata) throws MessagingException, FrameworkException, MailActionException
     {
       // Copies with the metadata headers added and skips the UID search, so copyDele returns -1.
       copyDele(uid, orig, connFrom, dest, connTo, false, metadata);
     }//move1

//=======================================================================================
     private long move0(long uid, String orig, AccountConnection connFrom, String dest, AccountConnection connTo) throws MessagingException, FrameworkException, MailActionException
       {
         // Moves without changing headers and searches the destination, returning the new UID.
         return copyDele(uid, orig, connFrom, dest, connTo, true, null);
       }//move0

//=======================================================================================
       public MsgSearchRes genericMove(long uid, String orig, AccountConnection connFrom, String dest, AccountConnection connTo) throws MessagingException, FrameworkException, MailActionException
         {
           // Public move that returns the whole result, carrying the original sender address and
           // the new UID.
           return copyDeleUp(uid, orig, connFrom, dest, connTo, true, null);
         }

//===========================================================================
//returns new uid for moved-to message in "dest" folder, or -1 if no new uid was wanted
    private long copyDele(long uid, String orig, AccountConnection connFrom, String dest, AccountConnection connTo, boolean wantNewUid, MessageMetadata metadata) throws MessagingException, FrameworkException, MailActionException
      {
        // Keeps only the UID field of the result: the destination UID when wantNewUid is true,
        // otherwise -1.
        return copyDeleUp(uid, orig, connFrom, dest, connTo, wantNewUid, metadata).m_uid;
      }//copyDele


//=======================================================================================

      private MsgSearchRes copyDeleUp(long uid, String orig, AccountConnection connFrom, String dest, AccountConnection connTo, boolean wantNewUid, MessageMetadata metadata) throws MessagingException, FrameworkException, MailActionException
           {
             // Core move: looks up the message by UID in orig on connFrom, copies it to dest on
             // connTo, optionally finds its new UID, then flags the original DELETED.
             Folder ft=null;

             try{
                  Timer timer=new Timer();
                  timer.start("");

                  ft=connFrom.getFolder(orig, true);
                  MimeMessage origMesg=(MimeMessage)((UIDFolder)ft).getMessageByUID(uid);
                  // A missing source message stops the move with MailActionException code 0 before
                  // anything is copied.
                  if (origMesg==null)
                    {
                      EMCLogger.out("Message not found: uid="+uid+" folder="+ft, EMCLogger.ERROR, "GenericMailHandler.move2()");
                      throw new MailActionException(0, "Message not found: uid="+String.valueOf(uid)+" folder="+ft);
                    }

                  // Without metadata the stored message itself is appended unchanged.
                  MimeMessage sentMesg = origMesg;

                  if (metadata != null)
                  {
                      // The copy constructor gives a separate message, so the party headers below
                      // go only on the destination copy and the source message is left as it is.
                      sentMesg = new MimeMessage(origMesg);

                      long custId    = metadata.getCustomerID();
                      long contactId = metadata.getContactID();
                      long relshipId = metadata.getRelationshipID();

                      // Ids are written as decimal strings, so an id of 0 becomes the header value
                      // "0".
                      sentMesg.setHeader("X-Customer-Party-ID", custId+"");
                      sentMesg.setHeader("X-Contact-Party-ID", contactId+"");
                      sentMesg.setHeader("X-Relationship-ID", relshipId+"");

                  }

                  //copy. If copy failed, exception thrown; don't delete from original FROM box
                  String smtpID=copy0(sentMesg, dest, connTo);

                  // Stays -1 when no new UID is wanted, and that is what copyDele then returns.
                  long dUid=-1;

                  // wantNewUid means search now in the "dest" folder to find out what the new uid is
                  // search uses account conn for mail box where the message was copied
                  if (wantNewUid)
                    {
                      // Searches on connTo because the copy went to that account's folder; no
                      // match there throws, leaving the original not yet flagged.
                      dUid=getUID0(smtpID, dest, connTo);
                    }

                  Timer timer1=new Timer();
                  timer1.start("");

                  // Reached only after the copy and any search succeeded, so a failure in either
                  // leaves the source message unflagged in orig.
                  origMesg.setFlag(Flags.Flag.DELETED, true); // delete the orginal message

                  StatMonitorUtil.write(APPL_ID, STA_MOVE,  timer.getDuration());

                  return new MsgSearchRes(null, null, getAddress(origMesg.getHeader("From"), FROM_ADDRESS),
                                          null, -1, -1, null, dUid, null, 0, true, null);

                }//try
             finally{
                       if (ft!=null)
                         {
                            // Released with flag true after the original was flagged DELETED.
                            connFrom.releaseFolder(ft, true);
                            ft=null;
                          }
                     }

       }//copyDeleUp

//=======================================================================================
    private long moveWithMsg(long uid, MimeMessage mesg, String orig, AccountConnection connFrom,
                             String dest, AccountConnection connTo, boolean wantNewUid) throws MessagingException, FrameworkException, MailActionException
           {

             // Like copyDeleUp, but appends the caller's message instead of the stored one; the
             // message found by UID in orig is then flagged DELETED.
             Folder ft=null;

             try{
                  EMCLogger.out("About to move an existing message...", EMCLogger.DEBUG, "GenericMailHandler.moveWithMsg");
                  Timer timer=new Timer();
                  timer.start("");

                  ft=connFrom.getFolder(orig, true);
                  MimeMessage origMesg=(MimeMessage)((UIDFolder)ft).getMessageByUID(uid);

                  // The check is on the supplied message, which is the one copy0 appends.
                  if (mesg==null)
                    {
                      EMCLogger.out("Message not found: uid="+uid+" folder="+ft, EMCLogger.ERROR, "GenericMailHandler.moveWithMsg()");
                      throw new MailActionException(0, "Message not found: uid="+String.valueOf(uid)+" folder="+ft);
                    }

                  //copy. If copy failed, exception thrown; don't delete from original FROM box
                  String smtpID=copy0(mesg, dest, connTo);
                  long dUid=-1;

                  // wantNewUid means search now in the "dest" folder to find out what the new uid is
                  // search uses account conn for mail box where the message was copied
                  if (wantNewUid)
                    {
                      // The Message-ID comes from the supplied message, so the search finds the
                      // appended copy in dest on connTo.
                      dUid=getUID0(smtpID, dest, connTo);
                      EMCLogger.out("New Message after moved: "+smtpID+",uid="+dUid, EMCLogger.DEBUG,
                                        "GenericMailHandler.moveWithMsg()");
                    }

                  Timer timer1=new Timer();
                  timer1.start("");

                  // The stored original is flagged only after the append and optional search
                  // succeed.
                  origMesg.setFlag(Flags.Flag.DELETED, true); // delete the orginal message

                  EMCLogger.out("Set deleted for a message.  Duration==> "+timer1.getDuration()+" ms", EMCLogger.DEBUG,
                                 "GenericMailHandler.moveWithMsg");

                  long duration=timer.getDuration();

                  EMCLogger.out("End of moving a message.  Duration==> "+timer.getDuration()+" ms", EMCLogger.DEBUG,
                                    "GenericMailHandler.moveWithMsg");

                  // Reports the whole move time, from the start of the method, under STA_MOVE.
                  StatMonitorUtil.write(APPL_ID, STA_MOVE,  duration);

                  return dUid;

                }//try
             finally{
                       if (ft!=null)
                         {
                            connFrom.releaseFolder(ft, true);
                            ft=null;
                          }
                     }

       }//moveWithMsg

//=======================================================
   public MessageMetadata getAssignedInbound(MessageMetadata metadata) throws  MessagingException, FrameworkException, MailActionException
       {
         // Assigns inbound mail by moving it from the parent account's folder to the Inbox of the
         // agent account whose parent is acctId.
         long acctId=metadata.getAccountID();
         long uid=metadata.getUID();
         String folder=metadata.getFolderName();

         // The source connection comes from the shared AccountStore, the destination from the
         // agent store looked up by parent id.
         AccountConnection accConn=AccountStore.getInstance().getAcctConnection(acctId);
         AccountConnection accConnTo=m_accountStore.getAcctConnByParent(acctId);

         // move0 searches the Inbox, so newUid is the message's UID in the agent account.
         long newUid=move0(uid, folder, accConn, INBOXFOLDER, accConnTo);

         long accntID=accConnTo.getAccountId();
         // The returned metadata keeps the key, interaction, Message-ID, customer and type, but
         // points at the new UID, Inbox and the agent account id.
         MessageMetadata data=new MessageMetadata(metadata.getMessageKey(), metadata.getInteractionID(),
                                             metadata.getSmtpID(), newUid, INBOXFOLDER, accntID, metadata.getCustomerID(), metadata.getType());
         EMCLogger.out("Assigned work uid: "+newUid+", account: "+accConnTo.getAccountName(), EMCLogger.DEBUG,
                              "GenericMailHandler.getAssignedInbound");
         return data;
       }

//========================================================
  public void send(GenericMessage message, MessageMetadata metadata, MessageMetadata origMetadata, boolean addHistoryMesg) throws  MessagingException, FrameworkException
    {
          // Sends the stored MIME message over SMTP using the transport of the metadata's account.
          EMCLogger.out("About to send a message thru smtp ...", EMCLogger.DEBUG, "GenericMailHandler.send");
          Timer timer=new Timer();
          timer.start("");

          Transport trans = null;
          AccountConnection sentConn = null;
          long accountID = metadata.getAccountID();

          try
           {
             // Type "A" accounts are looked up in the agent store; every other type goes through
             // the shared AccountStore.
             if ("A".equals(metadata.getAccountType ()))
               {
                    m_accountStore.getAcctConnection(accountID).getParentAccountId ();
                    sentConn = m_accountStore.getAcctConnection (accountID);
              }
             else
               {
                 accountID = metadata.getAccountID();
                 sentConn =  AccountStore.getInstance().getAcctConnection(accountID);
               }

             // No connection means no transport, so the send stops here.
             if (sentConn == null)
               {
                EMCLogger.out("sentConn is null. accountID: " + accountID, EMCLogger.FATAL, "GenericMailHandler.send");
                throw new MessagingException("Got NULL agent Account Connection.");
               }

             EMCLogger.out ("Going to get transport...", EMCLogger.DEBUG, "GenericMailHandler.send");
             // The transport is handed back in the finally block below once it has been obtained.
             trans = sentConn.getTransport ();

             EMCLogger.out ("End of getting transport.", EMCLogger.DEBUG, "GenericMailHandler.send");

             if (trans == null)
               {
                EMCLogger.out("transport is null. accountID: " + accountID, EMCLogger.FATAL, "GenericMailHandler.send");
                throw new MessagingException("Got NULL Transport.");
               }

             MimeMessage mesg = message.getMessage ();

             if (mesg == null)
               {
                EMCLogger.out("Got NULL Mime Message. key: " + message.getKey(), EMCLogger.FATAL, "GenericMailHandler.send");
                throw new MessagingException("Got NULL Mime Message.");
               }

             // The Date header is set to the current time just before sending.
             mesg.setSentDate (new Date ());

             // getAllRecipients joins To, Cc and Bcc, and is null when none are set; in that case
             // nothing is sent.
             Address[] recipients = mesg.getAllRecipients ();
             if (recipients == null)
               {
                EMCLogger.out("Got NULL recipients. key: " + message.getKey(), EMCLogger.FATAL, "GenericMailHandler.send");
                throw new MessagingException("Got NULL recipients.");
               }

            EMCLogger.out ("Going to take send action ...", EMCLogger.DEBUG, "GenericMailHandler.send");
            // sendMessage delivers to the collected recipients, including Bcc addresses.
            trans.sendMessage (mesg, recipients);
            EMCLogger.out ("End of action of send.", EMCLogger.DEBUG, "GenericMailHandler.send");

            long duration=timer.getDuration();
            EMCLogger.out ("End of sending a message thru smtp.  Duration==> "+duration+" ms", EMCLogger.DEBUG,
                           "GenericMailHandler.send");

            // Only a completed send reaches this line, so failed sends are not reported under
            // STA_SEND.
            StatMonitorUtil.write(APPL_ID, STA_SEND,  duration);
          }
        finally
           {
             // Both must be set; if the connection lookup failed there is no transport to return.
             if ((trans != null) && (sentConn != null))
                 sentConn.releaseTransport (trans);
           }
    }//send


//=======================================================
  public long postSend(GenericMessage message, MessageMetadata metadata, MessageMetadata origMetadata, boolean addHistoryMesg) throws  MessagingException, FrameworkException
    {
       // Stores a sent message in EMCMessageStore with party headers and a header object,
       // resolving it against the inbound message when one is given; returns the value from the
       // store.
       EMCLogger.out("About to copy sent-mail and delete outbound...", EMCLogger.DEBUG, "GenericMailHandler.postSend");
       Timer timer=new Timer();
       timer.start("");

       long accountID      = metadata.getAccountID();

          try {
          //Account id that will be used to save the email
          long emailAccountId = 0;
          AccountConnection fromConn = null;

          // For type "A" the message is filed under the agent account's parent account; other
          // types use their own account id.
          if ("A".equals(metadata.getAccountType ()))
           {
             emailAccountId = m_accountStore.getAcctConnection(accountID).getParentAccountId ();
                fromConn = m_accountStore.getAcctConnection (accountID);
                AccountStore.getInstance().getAcctConnection(emailAccountId);
           }
          else
           {
               //For an outbound email, use its own account id
               emailAccountId = accountID;
               fromConn = AccountStore.getInstance().getAcctConnection(accountID);
           }

          if (fromConn == null)
            {
              EMCLogger.out("fromConn is null. accountID: " + accountID, EMCLogger.FATAL, "GenericMailHandler.postSend");
              throw new MessagingException("Got NULL Account Connection where message exists.");
            }

          MimeMessage mesg = message.getMessage ();
          if (mesg == null)
            {
             EMCLogger.out("Got NULL Mime Message. key: " + message.getKey(), EMCLogger.FATAL, "GenericMailHandler.postSend");
             throw new MessagingException("Got NULL Mime Message.");
            }

           long custId    = metadata.getCustomerID();
           long contactId = metadata.getContactID();
           long relshipId = metadata.getRelationshipID();

           // Writes the party ids into the message itself, so the stored copy carries them as
           // headers.
           mesg.setHeader("X-Customer-Party-ID", custId+"");
           mesg.setHeader("X-Contact-Party-ID", contactId+"");
           mesg.setHeader("X-Relationship-ID", relshipId+"");


          // Carries the agent, party, filing account and interaction media item ids to
          // EMCMessageStore with the message.
          EMCMessageHeader emHeader = new EMCMessageHeader();
          emHeader.setAgentId(metadata.getAgentID());
          emHeader.setContactId(contactId);
          emHeader.setCustomerId(custId);
          emHeader.setRelationshipId(relshipId);
          emHeader.setEmailAccountId(emailAccountId);
          emHeader.setIhMediaItemId(metadata.m_ih_media_id);
          long ret = 0;

          // With original metadata the reply is linked to the inbound message id through
          // resolveMessage; without it the message is saved as a standalone item.
          if (origMetadata != null)
           {
            emHeader.setInboundMessageId(origMetadata.getMessageID());
           try{
         EMCLogger.out("***Alex***(GMH)postSend, about to call EMCMessageStore.resolveMessage)");
             ret = EMCMessageStore.resolveMessage(mesg,emHeader);
         EMCLogger.out("***Alex***(GMH)postSend, after call EMCMessageStore.resolveMessage");
            }catch (Exception e)
               {
                EMCLogger.out("***Alex***(GenericMailHandler)postSend get exception: "+e.toString());
                // Any failure, checked or not, becomes a MessagingException with the original as
                // its cause.
                throw new MessagingException("EMCMessageStore.resolveMessage() failed", e);
               }
           }
          else
           {
           try{
         EMCLogger.out("***Alex***(GMH)postSend, about to call EMCMessageStore.saveMessage)");
             // The value returned by saveMessage becomes the result of postSend.
             ret = EMCMessageStore.saveMessage(mesg,emHeader);
         EMCLogger.out("***Alex***(GMH)postSend, after call EMCMessageStore.saveMessage, return msgID="+ret);
            }catch (Exception e)
               {
                EMCLogger.out("***Alex***(GenericMailHandler)postSend get exception: "+e.toString());
                throw new MessagingException("EMCMessageStore.saveMessage() failed", e);
               }
           }

          long duration=timer.getDuration();
          EMCLogger.out ("End of copying sent-mail and deleting outbound.  Duration==> "+duration+" ms",
                         EMCLogger.DEBUG, "GenericMailHandler.postSend");

          // The duration is reported only after the store call returned normally.
          StatMonitorUtil.write(APPL_ID, STA_POST_SEND,  duration);

          return ret;
        }
     finally {
              }
    }//postSend

//=======================================================
   public ReadWriteMessage fetchMail(MessageMetadata metadata, boolean markDeleted) throws  MessagingException, FrameworkException, MailActionException
     {
          // Reads the message at the metadata's UID and folder, optionally flags it DELETED, and
          // returns it wrapped for editing.
          Folder ft=null;
          long uid=metadata.getUID();
          String folder=metadata.getFolderName();
          long accountID = metadata.getAccountID();
          AccountConnection enmaConn = null;

          try{
               // Agent account metadata uses the agent store; other metadata uses the shared
               // AccountStore.
               if (metadata.isAgentAccount())
                   enmaConn = m_accountStore.getAcctConnection(accountID);
               else
                   enmaConn = AccountStore.getInstance().getAcctConnection(accountID);

              ft=enmaConn.getFolder(folder, true);
              MimeMessage origMesg=(MimeMessage)((UIDFolder)ft).getMessageByUID(uid);

              // A UID with no message in the folder throws MailActionException code 0.
              if (origMesg==null)
                {
                  EMCLogger.out("Message not found: "+uid+" folder - "+folder, EMCLogger.FATAL, "GenericMailHandler.fetchMail()");
                  throw new MailActionException(0, "Message not found: "+uid+" folder - "+folder);
                }//if
              // The DELETED flag is set before wrapping, so the returned copy is built from a
              // message already marked for removal.
              if (markDeleted)
                  origMesg.setFlag(Flags.Flag.DELETED, true);
              // The message is wrapped read-only with its metadata, then rewrapped as a
              // ReadWriteMessage for the caller.
              ReadOnlyMessage m = new ReadOnlyMessage(origMesg, metadata);
              return new ReadWriteMessage(m);
              }//try
          finally{
                    // The folder is released even when the lookup or wrapping throws.
                    if (ft!=null)
                       enmaConn.releaseFolder(ft, true);
                    ft=null;
                  }
     }//fetchMail

//======================================================

    public void deleteOutbound(MessageMetadata metaData) throws MessagingException,  FrameworkException
      {
         // only an original outbound message of an agent account is deleted
         if ((metaData != null) && (metaData.getMessageKey().getSubKey() > 0) &&
             (!"__NoNe".equals(metaData.getFolderName())))
           {
             // Of the messages that pass the checks above, only those of account type "A" are
             // removed.
             if("A".equals(metaData.getAccountType()))
             {
                // delete0 logs rather than throws when the UID is gone, so a missing outbound
                // message does not fail the caller.
                delete0(metaData.getUID(), metaData.getFolderName(), metaData.getAccountID());
              }
           }
       }//deleteOutbound

//======================================================

    public void deleteInbound(MessageMetadata metaData, MessageMetadata inbMetaData) throws MessagingException,  FrameworkException
      {
       // Removes the inbound message from EMCMessageStore by the metadata's message id.
       EMCLogger.out("***Alex***(GenericMailHandler)deleteInbound...");

       long accountID = metaData.getAccountID();

          if ("A".equals(metaData.getAccountType ()))
            {
               long emailAccountId = m_accountStore.getAcctConnection(accountID).getParentAccountId ();

                m_accountStore.getAcctConnection(accountID);
                AccountStore.getInstance().getAcctConnection(emailAccountId);
            }
          else
            {
                AccountStore.getInstance().getAcctConnection(accountID);
            }

          try{
         EMCLogger.out("***Alex***(GenericMailHandler)deleteInbound, about to call EMCMessageStore.deteleMessage(), messageID="+metaData.getMessageID());
             // The store deletes by message id only; the account lookups above play no part in
             // which message is removed.
             EMCMessageStore.deleteMessage(metaData.getMessageID());
         EMCLogger.out("***Alex***(GenericMailHandler)deleteInbound, after call EMCMessageStore.deteleMessage()");
            }catch (Exception e)
               {
                EMCLogger.out("***Alex***(GenericMailHandler)deleteInbound get exception: "+e.toString());
                // Any store failure becomes a MessagingException with the original cause.
                throw new MessagingException("EMCMessageStore.deleteMessage() failed", e);
               }
      }//deleteInbound

//=====================================================

  public GenericMessage fetchAgentInboxInbound(MessageMetadata metadata) throws MessagingException
        {
         try{
          // Loads the message from EMCMessageStore with the "I" code, then wraps it with the given
          // metadata.
          MimeMessage mesg = EMCMessageStore.getMessage(metadata.getMessageID(), "I");
          ReadWriteMessage msg = new ReadWriteMessage(mesg, metadata);
          // The caller gets a GenericMessage built from the ReadWriteMessage wrapper.
          return msg.toGenericMessage();
         }catch(Exception e)
           {
           EMCLogger.out("***Alex***(GenericMailHandler)fetchAgentInboxInbound get exception: "+e.toString());
           throw new MessagingException("EMCMessageStore.getMessage() failed", e);
          }
  }

//=====================================================
      public ReadWriteMessage getWork(MessageMetadata metadata) throws MessagingException
        {
             MimeMessage mesg;
             try{
                   // Loads the queued message from EMCMessageStore with the "Q" code.
                   mesg = EMCMessageStore.getMessage(metadata.getMessageID(), "Q");

                   //need to construct a MessageMetadata to return
           long accountID = metadata.getAccountID();
           AccountStore.getInstance().getAcctConnection(accountID);
           // The work is attributed to the agent account whose parent is the metadata's account.
           AccountConnection accConnTo=m_accountStore.getAcctConnByParent(accountID);

           long accntID=accConnTo.getAccountId();
           // UID is -1 because the message came from the store and not from an IMAP folder; folder
           // is Inbox and the account is the agent account.
           MessageMetadata data=new MessageMetadata(metadata.getMessageKey(), metadata.getInteractionID(),
                                                metadata.getSmtpID(), -1, INBOXFOLDER, accntID, metadata.getCustomerID(), metadata.getType());
            return new ReadWriteMessage(mesg, data);

           }catch(Exception e)
             {
             EMCLogger.out("***Alex***(GenericMailHandler)getWork get exception: "+e.toString());
             // Any failure, including in the account lookups, is reported as a MessagingException.
             throw new MessagingException("EMCMessageStore.getMessage() failed", e);
         }
        }


//***********************************************************************************************
        public long transfer(long uid, String from, AccountConnection connFrom,
                            String to, AccountConnection connTo, MessageMetadata origMetadata) throws MessagingException, FrameworkException, MailActionException
          {
            // The value returned is the message's UID in the destination folder to, found by
            // move0.
            long fromFolderUid = move0(uid, from, connFrom, to, connTo);
            // Runs only after the move succeeded; deleteOutbound itself skips null metadata and
            // non-agent accounts.
            deleteOutbound(origMetadata);
            return fromFolderUid;
          }
//***********************************************************************************************
         public long save(MimeMessage mesg, long acctID, String folder) throws MessagingException, FrameworkException
           {
               // Appends the message to folder of the agent account, then returns the UID found by
               // searching that folder for its Message-ID.
               AccountConnection accCon=m_accountStore.getAcctConnection(acctID);
               String smtpId=copy0(mesg, folder, accCon);
               return getUID0(smtpId, folder, accCon);
           }

public MsgSearchRes[] searchMsg(long acctID, long acctUid, boolean acctOut, String folder, String text, String from, String to, String desc, Date since, Date before, boolean schoolEdu, int expResSize, SimpleDateFormat fmt, boolean stripHTMLTags) throws FrameworkException, InvalidDataException, MessagingException, SQLException
{
        OracleConnection conn = null;
        String emailQueue = "";
        BigDecimal resourceId=null;

          // Folder names map to queue codes ignoring case: Deleted is D, Resolved is R, Sent is S
          // and Inbox is I; any other name leaves the code empty.
          if (folder.toLowerCase().equals(DELETEDFOLDER.toLowerCase()))
               emailQueue="D";
           else if(folder.toLowerCase().equals(RESOLVEDFOLDER.toLowerCase()))
                      emailQueue="R";
           else if(folder.toLowerCase().equals(SENTFOLDER.toLowerCase()))
                      emailQueue="S";
           else if (folder.toLowerCase().equals(INBOXFOLDER.toLowerCase()))
                      {
                              emailQueue="I";
                              long ssId = -1;
                              // Only the Inbox search is limited to the current resource; for
                              // other folders resourceId stays null.
                              long  resourceID=HomePageBean.getResourceID();
                              resourceId=new BigDecimal((double) resourceID) ;
                      }


        //format the date range as MM-dd-yyyy HH:mm:ss in GMT
      String ds = null;
      String de = null;
      // Dates are passed as strings in GMT, for example a time exactly at midnight GMT gives a
      // string ending " 00:00:00".
      if (since != null || before != null)
          {
           SimpleDateFormat fmt1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
       fmt1.setTimeZone(TimeZone.getTimeZone("GMT"));

           if (since != null)
               ds = fmt1.format(since);

           if (before != null)
               de = fmt1.format(before);
      }

      //suppress null value filters
      if (from != null && from.length()==0)
          from = null;

      // A search phrase is wrapped in percent signs, so "abc" becomes "%abc%" and matches it
      // anywhere; empty text means no subject filter.
      if (text == null || text.length()==0)
          text = null;
      else
    text = "%"+text+"%";

      // The flag is passed as the ccFlag argument, which the log line below labels.
      String copyRecipient = schoolEdu?"Y":"N";

      try
      {
       // The connection comes from the transaction scope, and the finally block releases it and
       // ends the scope.
       TransactionScope.begin (this);
       conn = (OracleConnection)TransactionScope.getConnection ();

       // One-element arrays act as out parameters: searchmessages fills recs[0] with the result
       // records and status[0] with the status.
       IemSearchmessagePvt.MessageRec[][] recs = new IemSearchmessagePvt.MessageRec[1][];
       String[] status = new String[1];

       EMCLogger.out("searchMsg, about to call IemSearchmessagePvt.searchmessages", EMCLogger.DEBUG, "searchMessage");
       EMCLogger.out("bigAcctID=" + acctID + " resourceID=" + resourceId + " emailQueue=" + emailQueue + " sentDateFrom=" + ds + " sentDateTo=" + de);
       EMCLogger.out("sender=" + from +  " recipients=" + to + " ccFlag=" + copyRecipient + " subject=" + text);
       try
       {

       // Several filters are passed as null, along with fixed "F" flags and a 1.0 version
       // argument.
       IemSearchmessagePvt.searchmessages(conn, new BigDecimal("1.0"), "F", "F", new BigDecimal((double)acctID), resourceId, emailQueue, ds, de,
    null, null, from, to, copyRecipient, text, null, null, null, null, null, recs, status, new BigDecimal[1], new String[1]);
       IemSearchmessagePvt.MessageRec[] msgRecs = recs[0];
       MsgSearchRes[] msgs = null;

       msgs = new MsgSearchRes[msgRecs.length];

             EMCLogger.out("after call IemSearchmessagePvt.searchmessages, return list size="+ msgRecs.length, EMCLogger.DEBUG, "searchMessage");
       EMCLogger.out("return status="+ status[0], EMCLogger.DEBUG, "searchMessage");
       //limit the expected result size
        int msgCount=msgRecs.length;
        boolean wrapped = false;
        // When more records come back than expResSize, msgCount is cut to the limit and wrapped is
        // set. For example, 250 records with a limit of 100 give msgCount 100 and wrapped true.
        int limit = expResSize;
          if (msgCount>limit)
           {
            msgCount=limit;
            wrapped = true;
           }


        // kk is the 1 to 24 hour field, and the text is read as GMT to match the query dates.
        SimpleDateFormat mesgFmt = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
            mesgFmt.setTimeZone(TimeZone.getTimeZone("GMT"));
          MsgSearchRes msg = null;
          Date sentDate = null;
        ParsePosition pos = new ParsePosition(0);
          for (int i = 0; i < msgRecs.length; i++)
          {
          // parse advances the position, so it is reset for each record; on a parse failure
          // SimpleDateFormat returns null, giving a null sent date.
          pos.setIndex(0);
            sentDate = mesgFmt.parse(msgRecs[i].sent_date, pos);
          // Every record is converted, and each result also carries msgCount, wrapped and the
          // display format given by the caller.
          msgs[i] = new MsgSearchRes(sentDate, msgRecs[i].subject, msgRecs[i].from_str,  msgRecs[i].to_str,
              acctUid, acctID, folder, msgRecs[i].message_id.longValue(), null, msgCount, wrapped, fmt, msgRecs[i].user_name, msgRecs[i].resource_name);
          }


       return msgs;
       }
       catch (SQLException       e)
       {
         // SQL failures are logged and rethrown as a MessagingException with the original cause.
         EMCLogger.out(e);
         throw new MessagingException ("IemSearchmessagePvt.searchmessages() failed", e);
       }

      }
      finally
      {
        if (conn != null)
        {
          // Skipped when no connection was obtained, for example if getConnection threw.
          TransactionScope.releaseConnection (conn);
          TransactionScope.end (this);
          conn = null;
        }
      }
    }//end searchMsg


     public MsgSearchRes[] searchMsg(long acctID, long acctUid, boolean acctOut, String folder, String text, String from, String to, String desc, Date since, Date before, boolean schoolEdu, int expResSize, SimpleDateFormat fmt) throws Exception
     {
        try
          {
            // Runs the full search with stripHTMLTags false; any failure is logged and rethrown
            // unchanged.
            return searchMsg(acctID, acctUid, acctOut, folder, text, from, to, desc, since, before, schoolEdu, expResSize, fmt, false);
           }catch (Exception e)
            {
              EMCLogger.out("search msg ERROR, no message found", EMCLogger.FATAL, "GenericMailHandler.searchMsg(formatHTML=false)");
              EMCLogger.out(e);
              throw e;
            }
      }//searchMsg

//=======================================================
   public static MsgSearchRes getHeaderParts(MimeMessage mesg, SimpleDateFormat fmt) throws MessagingException
     {
       // Builds a search result from the message's own headers, with no account or folder
       // attached.
       Date sentDate = mesg.getSentDate();
       String subject = mesg.getSubject();
       // JavaMail returns null when there is no From header, and then from stays empty.
       String[] fromHeader = mesg.getHeader("From");
       String from = "";

       // take the first non-null From header
       if (fromHeader != null)
         {
           for (int i = 0; i < fromHeader.length; i++)
             {
               if (fromHeader[i] != null)
                 {
                   from = fromHeader[i];
                   break;
                 }
             }
         }

       // The Message-ID is carried so the result can be matched to the message; UID and account
       // fields are -1.
       return new MsgSearchRes(sentDate, subject, from, null, -1, -1, null, -1, mesg.getMessageID(), 0, false, fmt);
     }//getHeaderParts

//=======================================================
   private String concatAddress(String[] addrs)
     {
       // Joins addresses with ";", leaving a slot empty for a null entry: {"a", null, "b"} gives
       // "a;;b", and a null array gives "".
       if (addrs == null)
           return "";

       StringBuffer buf = new StringBuffer();
       for (int i = 0; i < addrs.length; i++)
         {
           if (addrs[i] != null)
               buf.append(addrs[i]);
           if (i < addrs.length - 1)
               buf.append(";");
         }
       return buf.toString();
     }//concatAddress

//=======================================================
   // escapes angle brackets of an address as HTML entities
   private String parseEmailAddress(String addr)
     {
       // Text with no angle brackets is returned as it is, without building new strings.
       if (addr.indexOf('<') == -1 && addr.indexOf('>') == -1)
           return addr;

       String head = "";
       String tail = "";

       // Each pass replaces the first remaining bracket, so the loop ends when none are left. For
       // example, "Ann <a@b>" gives "Ann &lt;a@b&gt;". A null address throws at the first indexOf.
       while (addr.indexOf('<') > -1)
         {
           head = addr.substring(0, addr.indexOf('<'));
           tail = addr.substring(addr.indexOf('<') + 1);
           addr = head + "&lt;" + tail;
         }

       // This pass runs after every '<' is replaced; since the entities contain no '>', only the
       // address's own '>' characters are replaced.
       while (addr.indexOf('>') > -1)
         {
           head = addr.substring(0, addr.indexOf('>'));
           tail = addr.substring(addr.indexOf('>') + 1);
           addr = head + "&gt;" + tail;
         }

       return addr;
     }//parseEmailAddress

//=======================================================
   // doubles single quotes
   private String escapeForSearch(String str)
     {
       // With no quote in the text the same string is returned.
       if (str.indexOf("'") == -1)
           return str;

       // Delimiters are returned as tokens, so each quote is seen on its own and doubled: "it's"
       // becomes "it''s", and two adjacent quotes become four.
       StringTokenizer tok = new StringTokenizer(str, "'", true);
       StringBuffer buf = new StringBuffer();
       while (tok.hasMoreTokens())
         {
           String token = tok.nextToken();
           buf.append("'".equals(token) ? "''" : token);
         }
       return buf.toString();
     }//escapeForSearch

//=======================================================
   // returns the address between angle brackets of the first header value;
   // for TO_ADDRESS without brackets the first token is taken
   public static String getAddress(String[] header, int addrType)
     {
       // A null or empty header array gives "", so callers always get a string.
       if (header != null && header.length != 0)
         {
           String addr = header[0];
           int start = addr.indexOf("<");
           int end = addr.indexOf(">");

           if (start != -1)
             {
               if (end != -1)
                   addr = addr.substring(start + 1, end);
               else
                   addr = addr.substring(start + 1);
             }
           else if (addrType == TO_ADDRESS)
             {
               addr = new StringTokenizer(addr, " ,;").nextToken();
             }
           return addr;
         }
       return "";
     }//getAddress

//=======================================================
   public static String getToAddress(MimeMessage mesg, int addrType) throws MessagingException
     {
       // A null message gives null, and any type other than IH_TO_ADDRESS also gives null.
       if (mesg == null)
           return null;

       String addr = null;
       if (addrType == IH_TO_ADDRESS)
           addr = getAddress(mesg.getHeader("To"), TO_ADDRESS);
       return addr;
     }//getToAddress

//=======================================================
  public void resolveMessage(MessageMetadata metadata) throws MessagingException, FrameworkException
  {
      // Marks the message resolved in EMCMessageStore by the metadata's message id.
      EMCLogger.out("******(GenericMailHandler)resolveMessage...");
      long accountID = metadata.getAccountID();

      if ("A".equals(metadata.getAccountType ()))
      {
      long emailAccountId = m_accountStore.getAcctConnection(accountID).getParentAccountId ();

   m_accountStore.getAcctConnection(accountID);
   AccountStore.getInstance().getAcctConnection(emailAccountId);

      }
      else
      {
        AccountStore.getInstance().getAcctConnection(accountID);
      }

      try{
         EMCLogger.out("******(GenericMailHandler)resolve mail, about to call EMCMessageStore.resolveMessage1(), messageID="+metadata.getMessageID());
        // The store call takes only the message id; the account lookups above do not affect which
        // message is resolved.
        EMCMessageStore.resolveMessage1(metadata.getMessageID());
        EMCLogger.out("******(GenericMailHandler)deleteInbound, after call EMCMessageStore.resolveMessage1()");
      }catch (Exception e)
         {
          EMCLogger.out("*****(GenericMailHandler.resolveMessage1 get exception: "+e.toString());
          // Any store failure becomes a MessagingException with the original cause.
          throw new MessagingException("EMCMessageStore.resolveMessage1() failed", e);
         }
   }//resolveMessage


}//end of GenericMailHandler
