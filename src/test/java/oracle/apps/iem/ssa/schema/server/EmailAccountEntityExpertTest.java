/*
 * Checks of the email account entity expert that query the database. Setup commits two accounts on
 * one shared transaction: "support" live (DELETED_FLAG 'N') and "sales" deleted ('Y'). It also
 * queues message 10 for account 1 in IEM_RT_PROC_EMAILS. Each test then asks EmailAccountEOImpl
 * for an expert on that transaction.
 */
package oracle.apps.iem.ssa.schema.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;

import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.iem.TestDbc;

import org.junit.BeforeClass;
import org.junit.Test;

/** The email account checks that look at the database: names in use, profiles, queued mail. */
public class EmailAccountEntityExpertTest {
    /**
     * Shared by setup, update and every test. Rows committed in one test, such as the profile
     * value, remain for the rest of the class.
     */
    private static OADBTransactionImpl txn;

    @BeforeClass
    public static void database() throws Exception {
        TestDbc.useMemoryDatabase("ssaexpert");
        txn = new OADBTransactionImpl();
        update("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, USER_NAME, EMAIL_ADDRESS, FROM_NAME, DELETED_FLAG)"
               + " VALUES (1, 'support', 'support@127.0.0.1', 'Support', 'N')");
        update("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, USER_NAME, EMAIL_ADDRESS, FROM_NAME, DELETED_FLAG)"
               + " VALUES (2, 'sales', 'sales@127.0.0.1', 'Sales', 'Y')");
        update("INSERT INTO IEM_RT_PROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID) VALUES (10, 1)");
        txn.commit();
    }

    /**
     * Runs one statement on the transaction's connection. Nothing is committed until txn.commit is
     * called.
     */
    private static void update(String sql) throws Exception {
        Connection c = txn.getJdbcConnection();
        PreparedStatement ps = c.prepareStatement(sql);
        ps.executeUpdate();
        ps.close();
    }

    private static EmailAccountEntityExpert expert() {
        return EmailAccountEOImpl.getEmailAccountEntityExpert(txn);
    }

    @Test
    public void namesOfLiveAccountsAreTaken() {
        assertTrue(expert().isAccountNameDuplicate("support"));
        assertTrue(expert().isEmailAddressDuplicate("support@127.0.0.1"));
        assertTrue(expert().isFromNameDuplicate("Support"));
        // "sales" exists only as a deleted account, so its name counts as free.
        assertFalse(expert().isAccountNameDuplicate("sales"));
        assertFalse(expert().isFromNameDuplicate("Billing"));
    }

    @Test
    public void defaultCustomerIsUnsetUntilItsProfileHasAValue() throws Exception {
        assertTrue(expert().isDefaultCustomerNumNull());
        // Inserting and committing a value for the default customer profile option turns the check
        // from true to false.
        update("INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE, PROFILE_OPTION_VALUE)"
               + " VALUES ('IEM_DEFAULT_CUSTOMER_NUMBER', 10001, 0, '1001')");
        txn.commit();
        assertFalse(expert().isDefaultCustomerNumNull());
    }

    @Test
    public void anAccountWithMailInProcessingIsNotEmpty() {
        // Account ids are passed as strings. Account 1 has message 10 queued, and account 2 has
        // nothing.
        assertFalse(expert().isProcessingQueueEmpty("1"));
        assertTrue(expert().isProcessingQueueEmpty("2"));
    }

    @Test
    public void anAddressNeedsOneAtAndADomain() {
        assertTrue(expert().isEmailAddressFormatValid("a.b@example.com"));
        // The rejected cases are two '@' signs, an empty label between two dots, and a domain with
        // no dot.
        assertFalse(expert().isEmailAddressFormatValid("a@b@example.com"));
        assertFalse(expert().isEmailAddressFormatValid("ab@example..com"));
        assertFalse(expert().isEmailAddressFormatValid("ab@localhost"));
    }
}
