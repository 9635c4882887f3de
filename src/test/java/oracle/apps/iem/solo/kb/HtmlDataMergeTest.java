/*
 * Checks HtmlDataMerge, which replaces delimited field names in HTML with values from an array of
 * Hashtables and reports through hadMergeFailure when a field has no value. As the tests show,
 * field names match in any case, values are HTML-escaped, and a table row holding a field repeats
 * once per record.
 */
package oracle.apps.iem.solo.kb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class HtmlDataMergeTest {
    private static Hashtable data(String name, String value) {
        Hashtable h = new Hashtable();
        h.put(name, value);
        return h;
    }

    @Test
    public void fieldsAreReplacedByTheirEscapedValuesAndUnknownOnesDropped() throws Exception {
        // the two passes KItem.mergeWithData makes: normal fields, then optional ones
        Hashtable values = data("CP_FIRST_NAME", "Ann & Bo");
        values.put("sr_number", "42");
        // This pass fills only the ((* *)) fields and leaves ((?MISSING?)) for the optional pass.
        String html = new HtmlDataMerge("<p>Dear ((*cp_first_name*)), SR ((*SR_NUMBER*)) ((?MISSING?))</p>",
            new Hashtable[] { values }, "((*", "*))").getTextHtml();
        HtmlDataMerge optional = new HtmlDataMerge(html, new Hashtable[] { values }, "((?", "?))");

        // MISSING has no value, so it is dropped and the space before it stays; the & becomes
        // &amp;.
        assertEquals("<p>Dear Ann &amp; Bo, SR 42 </p>", optional.getTextHtml());
        assertTrue(optional.hadMergeFailure());
    }

    @Test
    public void aTableRowWithFieldsIsRepeatedForEveryRecord() throws Exception {
        String src = "<table><tr><td>((*ITEM*))</td></tr></table>";
        // With two records, the row is copied once for each record, in array order.
        HtmlDataMerge merge = new HtmlDataMerge(src.toCharArray(),
            new Hashtable[] { data("ITEM", "a"), data("ITEM", "b") }, "((*", "*))");

        assertEquals("<table><tr><td>a</td></tr><tr><td>b</td></tr></table>", merge.getTextHtml());
    }

    @Test
    public void fieldsBetweenCustomSingleCharacterDelimitersAreMerged() throws Exception {
        HtmlDataMerge merge = new HtmlDataMerge("<p>Dear [NAME]</p>".toCharArray(), new Hashtable[] { data("NAME", "Ann") }, '[', ']');

        assertEquals("<p>Dear Ann</p>", merge.getTextHtml());
    }
}
