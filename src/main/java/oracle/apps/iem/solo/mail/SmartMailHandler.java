/*
 * Stores and reloads draft email content as serialized MIME bytes in a database blob keyed by the
 * draft's prime key. Saving looks up the draft's metadata from its id, writes the message out with
 * writeTo, stores the bytes, then updates the metadata in memory and can persist it, taking the
 * message key the update returns. Loading reads the blob back and parses it into a MimeMessage
 * using the owning account's mail Session. When no blob exists, loading returns a message with no
 * MIME content instead. Each blob access takes its own connection from TransactionScope and
 * releases it in a finally block.
 */
package oracle.apps.iem.solo.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.account.AccountConnection;
import oracle.apps.iem.solo.account.AccountStore;
import oracle.apps.iem.solo.agentaccount.AgentAccountStore;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.exception.DraftUnmatchedException;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.util.BlobUtil;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;

public class SmartMailHandler extends GenericMailHandler
{
  public static final String    RCS_ID                = "$Header: SmartMailHandler.java 120.1 2007/12/20 18:35:45 jdoe ship $";
  public static final boolean   RCS_ID_RECORDED      = VersionInfo.recordClassVersion(RCS_ID,
                                                                                      "oracle.apps.iem.solo.mail");

  /**
   * Private, so other classes can build instances only through the constructor that takes an agent
   * account store.
   */
  private SmartMailHandler()
  {
    super();
  }

  public SmartMailHandler(AgentAccountStore in_store)
  {
    super(in_store);
  }

  /**
   * Convenience form that always updates the database metadata and returns only the string form of
   * the resulting message key, which can differ from in_draft_id after the update.
   */
  public String saveCurrMessage(String in_draft_id, GenericMessage in_message)
    throws DraftUnmatchedException, InvalidDataException, MessagingException,
                                                    IOException, FrameworkException, SQLException
  {
    return saveCurrMessage(in_draft_id, in_message, true).getMessageKey().getKey();
  }

  public MessageMetadata saveCurrMessage(String in_draft_id, GenericMessage in_message, boolean needUpdateDBMeta)
    throws DraftUnmatchedException, InvalidDataException, MessagingException,
                                                    IOException, FrameworkException, SQLException
  {
    // The draft id is split into prime and sub keys for the lookup, and the metadata found then
    // supplies the prime key used for storage.
    MessageKey primeSubArray = new MessageKey(in_draft_id);
    MessageMetadata draftmeta = InteractionHandler.getMetadata(primeSubArray.getPrimeKey(), primeSubArray.getSubKey(), 2);
    long primekey = draftmeta.getMessageKey().getPrimeKey();

    long subkey   = draftmeta.getMessageKey().getSubKey();

    // The message is serialized before a connection is taken, so the connection is held only for
    // the blob write; closing a ByteArrayOutputStream has no effect, and its bytes are read
    // afterwards.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    in_message.getMessage().writeTo(bos);
    bos.close();
    byte[] messageData = bos.toByteArray();

    OracleConnection cn = null;
    try
    {
      cn = (OracleConnection)TransactionScope.getNewConnection();
      BlobUtil blobUtil = new BlobUtil();

      blobUtil.store(cn, primekey, messageData);

      // Status and SMTP Message-ID are set on the returned metadata even when needUpdateDBMeta is
      // false, in which case they exist only in memory and the original key is kept.
      draftmeta.setStatus("A");
      draftmeta.setSmtpID(in_message.getMessage().getMessageID());
      if(needUpdateDBMeta) {
          MessageKey cacheKey = InteractionHandler.updateMetaRecord(draftmeta);
          draftmeta.setMessageKey(cacheKey);
      }

      return draftmeta;
    }
    finally
    {
      if(cn != null)
      {
        // Runs whether the blob store or the metadata update throws; the exception still reaches
        // the caller after the connection is released.
        TransactionScope.releaseConnection(cn);
        cn = null;
      }
    }

  }


  /**
   * Overwrites the cached blob for an already known prime key without reading or changing any
   * metadata.
   */
  public void saveToCache(long in_prime_key, GenericMessage in_message)
    throws DraftUnmatchedException, InvalidDataException, MessagingException,
                                                    IOException, FrameworkException, SQLException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    in_message.getMessage().writeTo(bos);
    bos.close();
    byte[] messageData = bos.toByteArray();

    OracleConnection cn = null;
    try
    {
      cn = (OracleConnection)TransactionScope.getNewConnection();
      BlobUtil blobUtil = new BlobUtil();

      blobUtil.store(cn, in_prime_key, messageData);
    }
    finally
    {
      if(cn != null)
      {
        TransactionScope.releaseConnection(cn);
        cn = null;
      }
    }
  }


  public GenericMessage getCurrMessage(String in_draft_id) throws DraftUnmatchedException,
                                                                InvalidDataException, MessagingException,
                                                                FrameworkException, SQLException
  {
    // Resolves the metadata the same way saveCurrMessage does before loading the blob.
    return getCurrMessage(getDraftMeta0(in_draft_id));
  }

  public GenericMessage getCurrMessage(MessageMetadata in_draftmeta) throws DraftUnmatchedException,
                                                                InvalidDataException, MessagingException,
                                                                FrameworkException, SQLException
  {
    GenericMessage rtnmsg = null;

    OracleConnection cn = null;
    byte[] msg_data_byte = null;

    long primekey = in_draftmeta.getMessageKey().getPrimeKey();
    long guid     = in_draftmeta.getAccountID();
    // The account id and agent flag decide below which store supplies the mail Session used to
    // parse the stored bytes.
    boolean m_isagentaccount = in_draftmeta.isAgentAccount();

    try
    {
      cn = (OracleConnection)TransactionScope.getNewConnection();
      BlobUtil blobUtil = new BlobUtil();

      msg_data_byte =  blobUtil.retrieve(cn, primekey);

    }
    finally
    {
      if(cn != null)
      {
        TransactionScope.releaseConnection(cn);
        cn = null;
      }
    }

    if (msg_data_byte == null) //No cached copy: return a message without MIME content.
    {
      EMCLogger.out("Can't find message from cache, return null Mime.", EMCLogger.DEBUG, "SmartMailHandler.getCurrMessage");
      // The content-less message still carries the draft's key and type, so callers can identify
      // it.
      rtnmsg = new GenericMessage(guid, in_draftmeta.getMessageKey(), null, in_draftmeta.getType());
    }
    else
    {
      InputStream ism = new ByteArrayInputStream(msg_data_byte);
      Session ms = null;
      AccountConnection aci = null;
      // Agent accounts come from the store given to the constructor, others from the shared
      // AccountStore instance; MimeMessage needs the resulting Session to parse the stream.
      if (m_isagentaccount)
        aci = m_accountStore.getAcctConnection(guid);
      else
        aci = AccountStore.getInstance().getAcctConnection(guid);

      ms = aci.getSession();

      MimeMessage msg = new MimeMessage(ms, ism);
      // The parsed MIME is paired with the draft metadata before it is converted to the
      // GenericMessage that callers receive.
      rtnmsg = new ReadWriteMessage(msg, in_draftmeta).toGenericMessage();
    }
    return rtnmsg;
  }

  /**
   * Shared by getCurrMessage(String); it performs the same metadata lookup as the start of
   * saveCurrMessage.
   */
  private MessageMetadata getDraftMeta0(String in_draft_id) throws DraftUnmatchedException,
                                                                     InvalidDataException,
                                                                     SQLException, FrameworkException
  {
    MessageKey primeSubArray = new MessageKey(in_draft_id);
    MessageMetadata draftmeta = InteractionHandler.getMetadata(primeSubArray.getPrimeKey(), primeSubArray.getSubKey(), 2);
    return draftmeta;
  }


}
