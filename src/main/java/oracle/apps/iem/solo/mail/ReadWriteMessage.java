/*
 * Editable form of an operational message, built directly or from a ReadOnlyMessage, which can be
 * turned back into a plain GenericMessage carrying the metadata's account id, key and type.
 */
package oracle.apps.iem.solo.mail;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;

public class ReadWriteMessage
        extends OperationalMessage
{
  
  public static final String RCS_ID = "$Header: ReadWriteMessage.java 120.0 2005/06/02 13:39:23 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.mail");

  public ReadWriteMessage(MimeMessage msg, MessageMetadata metadata)
    {
       super(msg, metadata);
    }

    public ReadWriteMessage(ReadOnlyMessage msg)
       throws MessagingException
    {
      // The MimeMessage copy constructor gives this object its own copy of the content, so edits
      // leave the read-only message untouched, while the metadata object is shared by both.
      super(new MimeMessage(msg.getMessage()), msg.getMeta());
    }

    public GenericMessage toGenericMessage()
    {
        // Reads the account id, key and type from the current metadata at call time, so a
        // replacement made through setMeta is reflected.
        return new GenericMessage(this.m_meta.getAccountID(), this.m_meta.getMessageKey(),
                              this.m_message, this.m_meta.getType());
    }
}
