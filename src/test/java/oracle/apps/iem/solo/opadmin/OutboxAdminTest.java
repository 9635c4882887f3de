package oracle.apps.iem.solo.opadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.mail.SendFailedException;

import oracle.apps.iem.TestDbc;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.dbbase.OpDataAccess;
import oracle.apps.jtf.aom.transaction.TransactionScope;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The outbox administration as its views call it: an item that failed in the outbox processor
 * (its error written as PowerAgent writes it) is listed with its error, shown in detail,
 * reprocessed and purged through OpDataAccess.
 */
public class OutboxAdminTest {
    private static final SimpleDateFormat FMT = new SimpleDateFormat(OpDataAccess.SQLDATE_FORMAT);

    @BeforeClass
    public static void data() throws Exception {
        TestDbc.useMemoryDatabase("opadmin");
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, SOURCE_NAME, RESOURCE_NAME) VALUES (70, 'Ada King', 'Ada King')");
        sql("INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, STATUS, EXPIRE) VALUES (900, 70, 'S', 'P')");
        sql("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, EMAIL_TYPE, EXPIRE) VALUES (901, 900, 'I', 'N')");
        sql("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, EMAIL_TYPE, EXPIRE) VALUES (902, 900, 'O', 'N')");
    }

    private static Object sql(String sql) throws Exception {
        Connection c = TransactionScope.getNewConnection();
        try {
            if (!sql.startsWith("SELECT"))
                return new Integer(c.createStatement().executeUpdate(sql));
            ResultSet rs = c.createStatement().executeQuery(sql);
            return rs.next() ? rs.getObject(1) : null;
        } finally {
            TransactionScope.releaseConnection(c);
        }
    }

    @Test
    public void anErredItemIsListedShownReprocessedAndPurged() throws Exception {
        InteractionHandler.writeOutboxErrors(70, new SendFailedException("550 mailbox unavailable"));

        OpErrObj[] errs = OpDataAccess.getOpErr(10, 1, null, false, FMT);
        assertEquals(1, errs.length);
        assertEquals(901, errs[0].m_prime_key);
        assertEquals("S", errs[0].m_action);
        assertEquals("Ada King", errs[0].m_name);
        assertEquals("550 mailbox unavailable", errs[0].m_summary);
        assertEquals(1, errs[0].m_total);
        assertTrue(OpDataAccess.getErrDetail("901", FMT)[0].m_detail.indexOf("SendFailedException") >= 0);
        OpDetailObj item = OpDataAccess.getOpItem("901", FMT);
        assertEquals(902, item.m_outb_prime_key);
        assertEquals("G", item.m_rt_ih_expire);

        OpDataAccess.reprocess("901");
        assertEquals(0, OpDataAccess.getOpErr(10, 1, null, false, FMT).length);
        assertEquals("[901, 902]", OpDataAccess.getErredPrimeKeys().toString());

        OpDataAccess.purge("901", OpDataAccess.DELALL, null);
        assertEquals("Y", sql("SELECT EXPIRE FROM IEM_RT_INTERACTIONS WHERE RT_INTERACTION_ID = 900"));
        assertEquals(0, OpDataAccess.getErredPrimeKeys().size());
    }
}
