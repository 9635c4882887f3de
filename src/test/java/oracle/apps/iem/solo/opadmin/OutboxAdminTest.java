/*
 * Tests outbox error administration by calling OpDataAccess and InteractionHandler directly on an
 * in-memory database. The database holds interaction 7700 of resource Ada King, with inbound item
 * 7701 and outbound item 7702. Errors written for that resource are then listed, shown,
 * reprocessed and purged, and erred mails are pushed back to their agent. All tests share one
 * database and use their own row ids.
 */
package oracle.apps.iem.solo.opadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import java.text.SimpleDateFormat;

import javax.mail.SendFailedException;

import oracle.apps.iem.TestDbc;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.dbbase.OpDataAccess;
import oracle.apps.iem.solo.mail.MessageMetadata;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The outbox administration as its views call it: an item that failed in the outbox processor
 * (its error written as PowerAgent writes it) is listed with its error, shown in detail,
 * reprocessed and purged through OpDataAccess.
 */
public class OutboxAdminTest {
    /**
     * Built from OpDataAccess.SQLDATE_FORMAT and passed to every listing and detail call.
     */
    private static final SimpleDateFormat FMT = new SimpleDateFormat(OpDataAccess.SQLDATE_FORMAT);

    @BeforeClass
    public static void data() throws Exception {
        TestDbc.useMemoryDatabase("opadmin");
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, SOURCE_NAME, RESOURCE_NAME) VALUES (70, 'Ada King', 'Ada King')");
        sql("INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, STATUS, EXPIRE) VALUES (7700, 70, 'S', 'P')");
        sql("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, EMAIL_TYPE, EXPIRE) VALUES (7701, 7700, 'I', 'N')");
        sql("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, EMAIL_TYPE, EXPIRE) VALUES (7702, 7700, 'O', 'N')");
    }

    @Test
    public void anErredItemIsListedShownReprocessedAndPurged() throws Exception {
        InteractionHandler.writeOutboxErrors(70, new SendFailedException("550 mailbox unavailable"));
        // Setting EXPIRE back to P before the second write gives it the same state as the first,
        // so both errors are recorded; the listing with history at 249 counts two.
        sql("UPDATE IEM_RT_INTERACTIONS SET EXPIRE = 'P' WHERE RT_INTERACTION_ID = 7700");
        InteractionHandler.writeOutboxErrors(70, new SendFailedException("550 mailbox full"));

        // With the fourth argument false, only one row is listed for item 7701, with the second
        // error's summary and m_total 1; with true, both errors are listed.
        OpErrObj[] errs = OpDataAccess.getOpErr(10, 1, null, false, FMT);
        assertEquals(1, errs.length);
        assertEquals(7701, errs[0].m_prime_key);
        assertEquals("S", errs[0].m_action);
        assertEquals("Ada King", errs[0].m_name);
        assertEquals("550 mailbox full", errs[0].m_summary);
        assertEquals(1, errs[0].m_total);
        assertEquals(2, OpDataAccess.getOpErr(10, 1, null, true, FMT).length);
        assertTrue(OpDataAccess.getErrDetail("7701", FMT)[0].m_detail.indexOf("SendFailedException") >= 0);
        // The item's outbound key is 7702, the outbound item of the same interaction, and its
        // interaction expire flag reads G.
        OpDetailObj item = OpDataAccess.getOpItem("7701", FMT);
        assertEquals(7702, item.m_outb_prime_key);
        assertEquals("G", item.m_rt_ih_expire);

        // After reprocessing, 7701 drops out of the current error list, while getErredPrimeKeys
        // still returns both 7701 and 7702.
        OpDataAccess.reprocess("7701");
        assertEquals(0, OpDataAccess.getOpErr(10, 1, null, false, FMT).length);
        assertEquals("[7701, 7702]", OpDataAccess.getErredPrimeKeys().toString());

        // Purging with DELALL sets the interaction's EXPIRE to Y and leaves no erred keys.
        OpDataAccess.purge("7701", OpDataAccess.DELALL, null);
        assertEquals("Y", value("SELECT EXPIRE FROM IEM_RT_INTERACTIONS WHERE RT_INTERACTION_ID = 7700"));
        assertEquals(0, OpDataAccess.getErredPrimeKeys().size());
    }

    @Test
    public void pushBackReturnsAStoredMailToItsAgentAndPurgesOneNoLongerStored() throws Exception {
        // Both interactions are in status D with EXPIRE G, but only message 77210 of item 7721 has
        // a stored MIME message.
        sql("INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, STATUS, EXPIRE) VALUES (7720, 70, 'D', 'G'), (7730, 70, 'D', 'G')");
        sql("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, EMAIL_TYPE, MESSAGE_ID, MEDIA_ID, EMAIL_ACCOUNT_ID)"
            + " VALUES (7721, 7720, 'I', 77210, 77215, 3), (7731, 7730, 'I', 77310, 77315, 3)");
        sql("INSERT INTO IEM_MS_MIMEMSGS (MESSAGE_ID, MIME_MSG, DRAFT_FLAG) VALUES (77210, STRINGTOUTF8('Subject: Refund\r\n\r\nPlease.'), 0)");
        sql("INSERT INTO IEM_OUTBOX_ERRORS (OUTBOX_ERROR_ID, RT_MEDIA_ITEM_ID, ERROR_SUMMARY) VALUES (7701, 7721, 'x'), (7702, 7731, 'y')");

        // The keys arrive comma separated: 7720, whose mail is stored, goes back to EXPIRE N with
        // the note on media 77215, and 7730, with no stored mail, is purged to Y.
        OpDataAccess.purge("7721,7731", OpDataAccess.PUSHBACK, "Ask for the order number");
        assertEquals("N", value("SELECT EXPIRE FROM IEM_RT_INTERACTIONS WHERE RT_INTERACTION_ID = 7720"));
        assertEquals("Y", value("SELECT EXPIRE FROM IEM_RT_INTERACTIONS WHERE RT_INTERACTION_ID = 7730"));
        assertEquals("Ask for the order number", value("SELECT NOTES FROM JTF_NOTES_B WHERE SOURCE_OBJECT_ID = 77215"));
        // Neither error row shows up in the listing that includes history.
        assertEquals(0, OpDataAccess.getOpErr(10, 1, null, true, FMT).length);
    }

    @Test
    public void theNextOutboxItemOfAMailInIsInbound() throws Exception {
        sql("INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, STATUS, EXPIRE) VALUES (7740, 70, 'D', 'Q')");
        sql("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, EMAIL_TYPE, EMAIL_ACCOUNT_ID) VALUES (7741, 7740, 'I', 3)");

        // Interaction 7740 has EXPIRE Q, and its inbound item 7741 is what comes back, marked as
        // not outbound.
        MessageMetadata item = InteractionHandler.getNextOutboxItem(false);
        assertEquals(7741, item.getMessageKey().getPrimeKey());
        assertFalse(item.isOutbound());
    }
}
