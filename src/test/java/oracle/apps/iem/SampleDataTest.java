/*
 * Runs the sample setup against a new in-memory database: the config check fails while no mail
 * account exists, the sample script is loaded, and then, signed in as sysadmin, the test posts the
 * classification pages' forms and checks the rows they leave. Two classifications with three
 * subject rules between them are created, then each is given to account 1001.
 */
package oracle.apps.iem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import oracle.apps.iem.diag.ConfigSetupTest;

import webhost.HostClient;

import org.junit.Test;

/** A new database holds no example; the sample's ids leave the sequences' ids free for what the pages make. */
public class SampleDataTest {
    /**
     * As README makes it: a new database, which has no mail account, and the sample loaded into it;
     * then two classifications with three rules are made and given to the sample's account 1001.
     */
    @Test
    public void classificationsWithRulesAreMadeAndGivenToAnAccountOfTheSample() throws Exception {
        // Points dbcfile at a fresh in-memory database named sample, so no account exists yet.
        TestDbc.useMemoryDatabase("sample");
        ConfigSetupTest t = new ConfigSetupTest();
        assertFalse(t.runTest());
        // The check fails here only because the database is still empty.
        assertTrue(t.getError(), t.getError().contains("No email account is set up."));
        sql("RUNSCRIPT FROM ?", "classpath:/db/sample.sql");
        HostClient.start("sysadmin");
        try {
            String rule = "&rule_table:key:I=IEMSSUBJECT&rule_table:operator:I=CONTAINS&rule_table:Changed:I=true";
            String create = "event=update&action=CREATE&existRules=0&ruleChain=OR";
            // Creates Returns with two rules; a successful post's response ends with the browse
            // page iemrclsbsss.jsp.
            assertTrue(http("iemrclscsss.jsp", create + "&curNumOfAddRows=2&className=Returns" + rule.replace("I", "0")
                            + "&rule_table:ruleValue:0=return" + rule.replace("I", "1") + "&rule_table:ruleValue:1=refund")
                       .endsWith("iemrclsbsss.jsp"));
            assertTrue(http("iemrclscsss.jsp", create + "&curNumOfAddRows=1&className=Damage" + rule.replace("I", "0")
                            + "&rule_table:ruleValue:0=broken").endsWith("iemrclsbsss.jsp"));
            // The ids come from sequences, so they are looked up by name.
            String returns = value("SELECT ROUTE_CLASSIFICATION_ID FROM IEM_ROUTE_CLASSIFICATIONS WHERE NAME = ?", "Returns");
            String damage = value("SELECT ROUTE_CLASSIFICATION_ID FROM IEM_ROUTE_CLASSIFICATIONS WHERE NAME = ?", "Damage");
            // Returns has two rules and Damage one.
            assertEquals("3", value("SELECT COUNT(*) FROM IEM_ROUTE_CLASS_RULES WHERE ROUTE_CLASSIFICATION_ID IN (?, ?)",
                                    returns, damage));
            // One post per classification, with priorities 4 and 5.
            for (int i = 0; i < 2; i++)
                http("iemrclsasss.jsp", "event=update&accountId=1001&rowCount=1&class_table:priority:0=" + (4 + i)
                     + "&class_table:className:0=" + (i == 0 ? returns : damage) + "&class_table:classId:0=true"
                     + "&class_table:enabled:0=Y");
            assertEquals("2", value("SELECT COUNT(*) FROM IEM_ACCOUNT_ROUTE_CLASS WHERE EMAIL_ACCOUNT_ID = 1001"
                                    + " AND ROUTE_CLASSIFICATION_ID IN (?, ?)", returns, damage));
        } finally {
            // Stops the host even when an assertion fails.
            HostClient.stop();
        }
    }
}
