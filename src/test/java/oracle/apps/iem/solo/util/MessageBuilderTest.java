/*
 * Tests that MessageBuilder turns a draft saved through BasicMessage into a MimeMessage. Each test
 * saves a draft under a key, and build then reads it back through a GenericMessage keyed key +
 * ".1". The first test checks the layout: a mixed multipart whose first part holds the texts
 * (plain, then HTML) and whose second part is the attachment. The reply test has no such nesting:
 * its first body part is the text itself.
 */
package oracle.apps.iem.solo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import oracle.apps.iem.TestDbc;
import oracle.apps.iem.solo.mail.BasicMessage;
import oracle.apps.iem.solo.mail.GenericMessage;
import oracle.apps.iem.solo.mail.MessageKey;

import org.junit.BeforeClass;
import org.junit.Test;

/** A draft the agent edits (BasicMessage, kept in IEM_MSG_PARTS) built into the mail to send. */
public class MessageBuilderTest {
    private static final Session SESSION = Session.getInstance(new Properties());

    @BeforeClass
    public static void database() throws Exception {
        // With a dbcfile property set, no in-memory database is created and setup is left to that
        // property.
        if (System.getProperty("dbcfile") != null)
            return;
        TestDbc.useMemoryDatabase("solo");
    }

    private static MimeMessage build(String key) throws Exception {
        // The draft is saved under the bare key, such as "501", while the builder is handed
        // "501.1" as both message key and outbound key. The tests rely on it finding the draft
        // from that.
        GenericMessage gmsg = new GenericMessage(1, new MessageKey(key + ".1"), new MimeMessage(SESSION));
        gmsg.setOutboundKey(key + ".1");
        return new MessageBuilder().buildMessage(gmsg).getMessage();
    }

    private static Hashtable senderHeaders() {
        Hashtable h = new Hashtable();
        h.put("FromAddr", "help@example.com");
        h.put("FromName", "Help Desk");
        h.put("AgentID", "100");
        h.put("charset", "UTF-8");
        h.put("encoding", "quoted-printable");
        return h;
    }

    @Test
    public void aComposedDraftBecomesAMailWithItsTextsAndAttachment() throws Exception {
        BasicMessage draft = new BasicMessage("501");
        // The To string holds two addresses separated by "; ", and the built mail must list them
        // as two TO recipients. The HTML argument is what the second text part must equal exactly.
        draft.saveChanges("ann@example.com; bo@example.com", "", "", "Your order", "<p>Hello <b>Ann</b></p>", "");
        draft.appendHeaders(senderHeaders());
        draft.uploadAttachment("note.txt", new ByteArrayInputStream("n".getBytes()));

        MimeMessage mail = build("501");
        // saveChanges lets JavaMail update the headers from the content before they are read.
        mail.saveChanges();

        assertEquals("Your order", mail.getSubject());
        assertEquals(new InternetAddress("help@example.com", "Help Desk"), mail.getFrom()[0]);
        assertEquals(2, mail.getRecipients(Message.RecipientType.TO).length);
        Multipart mixed = (Multipart) mail.getContent();
        Multipart texts = (Multipart) mixed.getBodyPart(0).getContent();
        // The plain-text part must read "Hello Ann" with the HTML tags gone.
        assertTrue(((String) texts.getBodyPart(0).getContent()).contains("Hello Ann"));
        assertEquals("<p>Hello <b>Ann</b></p>", texts.getBodyPart(1).getContent());
        assertEquals("note.txt", mixed.getBodyPart(1).getFileName());
        assertEquals(Part.ATTACHMENT, mixed.getBodyPart(1).getDisposition());
    }

    @Test
    public void aReplyGoesToTheSenderAndQuotesTheMail() throws Exception {
        MimeMessage inbound = new MimeMessage(SESSION);
        inbound.setFrom(new InternetAddress("cy@example.com", "Cy"));
        inbound.setSubject("Broken part");
        inbound.setText("It broke.");
        inbound.setHeader("Message-ID", "<m1@example.com>");

        // A reply draft built from the inbound mail, from which the builder takes subject,
        // recipient and quoted text.
        BasicMessage reply = new BasicMessage("502", inbound, "outbound", true);
        reply.appendSignature("Regards");
        reply.appendHeaders(senderHeaders());

        MimeMessage mail = build("502");
        // The inbound subject gets the "RE: " prefix, and the reply goes to the inbound From
        // address.
        assertEquals("RE: Broken part", mail.getSubject());
        assertEquals("cy@example.com", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        String text = (String) ((Multipart) mail.getContent()).getBodyPart(0).getContent();
        // The signature must come before the quoted inbound text. The text itself is the assertion
        // message, so it shows on failure.
        assertTrue(text, text.indexOf("Regards") < text.indexOf("It broke."));
    }
}
