/*
 * Each test gets a fresh ParserAM root module on the in-memory "ssaparser" database and a current
 * parser row named Orders. It adds detail rows through tag, then expects validateParserFields to
 * throw an OAException whose message name gives the rule broken. The rules tested are: no tags, a
 * tag holding a space, one start/end pair reused, one column given two pairs, and a negative rank.
 */
package oracle.apps.iem.ssa.parser.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import oracle.apps.fnd.framework.OAException;
import oracle.apps.iem.TestDbc;
import oracle.jbo.Row;
import oracle.jbo.client.Configuration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Parser setup: the checks of a new parser's tags (the parser page's save is AdminPagesTest's). */
public class ParserAMImplTest {
    /**
     * Replaced before every test, so rows added by one test never reach another.
     */
    private ParserAMImpl am;

    @BeforeClass
    public static void database() throws Exception {
        TestDbc.useMemoryDatabase("ssaparser");
    }

    @Before
    public void newParser() {
        am = (ParserAMImpl) Configuration.createRootApplicationModule("oracle.apps.iem.ssa.parser.server.ParserAM",
                                                                      "ParserAMLocal");
        // Run before getCurrentRow so that the parser view object has the row that ParserName is
        // set on.
        am.initParserEOVO();
        am.getParserEOVO1().getCurrentRow().setAttribute("ParserName", "Orders");
    }

    private void tag(String column, String start, String end, int rank) {
        ParserDetailsEOVOImpl vo = am.getParserDetailsEOVO1();
        Row r = vo.createRow();
        vo.insertRow(r);
        r.setAttribute("ColumnName", column);
        r.setAttribute("StartTag", start);
        r.setAttribute("EndTag", end);
        r.setAttribute("Rank", new oracle.jbo.domain.Number(rank));
    }

    /**
     * Passes only on an OAException with this message name. If validation returns normally, fail
     * throws an AssertionError, which is not an OAException and so escapes the catch.
     */
    private void assertRejected(String messageName) {
        try {
            am.validateParserFields();
            fail("accepted");
        } catch (OAException e) {
            assertEquals(messageName, e.getMessageName());
        }
    }

    @Test
    public void aParserNeedsTags() {
        // No detail rows are added at all.
        assertRejected("IEM_CHK_PARSER_DTLS");
    }

    @Test
    public void aTagIsOneWord() {
        tag("ORDER_NO", "<order no>", "</order>", 1);
        assertRejected("IEM_CHK_NOSPACE_TAG_DEFN");
    }

    @Test
    public void aTagPairIsUsedOnce() {
        tag("ORDER_NO", "<order>", "</order>", 1);
        // The same start and end tags under a different column and rank still count as a
        // duplicate.
        tag("CUSTOMER", "<order>", "</order>", 2);
        assertRejected("IEM_CHK_DUP_TAG");
    }

    @Test
    public void aColumnTakesOneTagPair() {
        tag("ORDER_NO", "<order>", "</order>", 1);
        // The same column with a different tag pair is rejected by its own message.
        tag("ORDER_NO", "<no>", "</no>", 2);
        assertRejected("IEM_CHK_DUP_ATTR");
    }

    @Test
    public void aRankIsNotNegative() {
        tag("ORDER_NO", "<order>", "</order>", -1);
        assertRejected("IEM_CHK_INVALID_RANK");
    }
}
