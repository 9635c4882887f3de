/*
 * Marks a message as read-only by its type alone, adding no members and passing the message and
 * metadata straight to OperationalMessage.
 */
package oracle.apps.iem.solo.mail;

import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;

public class ReadOnlyMessage
        extends OperationalMessage
{
  public static final String RCS_ID = "$Header: ReadOnlyMessage.java 120.0 2005/06/02 13:59:09 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.mail");

    public ReadOnlyMessage(MimeMessage msg, MessageMetadata meta)
    {
       super(msg, meta);
    }
}
