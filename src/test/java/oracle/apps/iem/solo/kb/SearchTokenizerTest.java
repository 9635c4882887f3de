/*
 * Checks that a quoted phrase comes before the words, words become prefix patterns ending in %,
 * and empty quotes and stray quote marks are dropped.
 */
package oracle.apps.iem.solo.kb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SearchTokenizerTest {
    @Test
    public void quotedPhrasesComeFirstAndWordsBecomePrefixPatterns() {
        SearchTokenizer t = new SearchTokenizer("*refund \"late delivery\" ord%% \"\" x\"y");

        assertEquals("late delivery,refund%,ord%,xy%", t.toString());
        assertEquals(1, t.getExactTokens().size());
        assertEquals("ord", t.getSimpleTokens()[2]);
    }
}
