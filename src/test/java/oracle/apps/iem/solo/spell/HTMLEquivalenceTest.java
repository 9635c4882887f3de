package oracle.apps.iem.solo.spell;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HTMLEquivalenceTest {
    // A correction reads word,position in the text,occurrence,replacement (Correction's beg and occ);
    // corrections are separated by ';' and applied in order of position.
    @Test
    public void correctionsReplaceTheNamedOccurrenceAndShiftTheOnesAfter() throws Exception {
        String html = "<p>teh cat saw <b>teh</b> dgo</p>";

        // In the tag-free text "teh cat saw teh dgo", "dgo" starts at 16 and the second "teh" at
        // 12; occurrence 2 leaves the first "teh" alone.
        assertEquals("<p>teh cat saw <b>the</b> dog</p>",
            new HTMLEquivalence(html).applyCorrection("dgo,16,1,dog;teh,12,2,the"));
    }

    @Test
    public void aWordSplitByATagKeepsTheTagAfterAsManyLetters() throws Exception {
        String html = "<p>a <i>misp</i>elled word</p>";

        // In "a mispelled word" the word starts at 2; "</i>" stays after four letters, so it now
        // follows "miss".
        assertEquals("<p>a <i>miss</i>pelled word</p>",
            new HTMLEquivalence(html).applyCorrection("mispelled,2,1,misspelled"));
    }
}
