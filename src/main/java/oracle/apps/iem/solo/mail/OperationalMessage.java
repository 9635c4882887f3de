/*
 * Pairs a MimeMessage with its MessageMetadata, handing the metadata's account id and message key
 * to GenericMessage on construction and keeping both objects for later access.
 */
package oracle.apps.iem.solo.mail;

import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;

public class OperationalMessage
        extends GenericMessage
{

  public static final String RCS_ID = "$Header: OperationalMessage.java 120.0 2005/06/02 13:52:56 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.mail");

    protected MimeMessage m_message;

    protected MessageMetadata m_meta;

    public OperationalMessage(MimeMessage msg, MessageMetadata meta)
    {
       // meta must not be null; its account id and key are read once here, so a later setMeta does
       // not change what the superclass received.
       super(meta.getAccountID(), meta.getMessageKey(), msg);
       m_message = msg;
       m_meta = meta;
    }

    @Override
    public MimeMessage getMessage()
    {
       return m_message;
    }

    public MessageMetadata getMeta()
    {
       return m_meta;
    }

    public void setMeta(MessageMetadata meta)
    {
       m_meta = meta;
    }

}
