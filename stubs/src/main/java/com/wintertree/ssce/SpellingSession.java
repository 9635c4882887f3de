/*
 * Stand-in for the spelling engine's session: checks the words of a parser, or one word, against
 * its lexicons, and suggests lexicon words near a misspelled one.
 */
package com.wintertree.ssce;

import java.util.Enumeration;
import java.util.HashSet;

public class SpellingSession {
    /** Result flag of check: the end of the text was reached. */
    public static final int END_OF_TEXT_RSLT = 8;
    /** Result flag of check: the word is misspelled. */
    public static final int MISSPELLED_WORD_RSLT = 0x10;

    private Lexicon[] m_lexicons = new Lexicon[0];
    private HashSet m_options = new HashSet();

    public void setOption(int option, boolean on) {
        if (on)
            m_options.add(new Integer(option));
        else
            m_options.remove(new Integer(option));
    }

    public void setLexicons(Lexicon[] lexicons) {
        m_lexicons = lexicons == null ? new Lexicon[0] : lexicons;
    }

    /**
     * Checks the parser's words from its current one on and stops at the first misspelled word
     * (MISSPELLED_WORD_RSLT, the parser left on it) or at the end (END_OF_TEXT_RSLT).
     */
    public int check(HTMLStringWordParser parser, StringBuffer replacement) {
        while (parser.hasMoreWords()) {
            if ((check(parser.getWord()) & MISSPELLED_WORD_RSLT) != 0)
                return MISSPELLED_WORD_RSLT;
            parser.nextWord();
        }
        return END_OF_TEXT_RSLT;
    }

    /** MISSPELLED_WORD_RSLT when no lexicon has the word, 0 otherwise. Numbers always pass. */
    public int check(String word) {
        if (word.length() == 0 || Character.isDigit(word.charAt(0)))
            return 0;
        for (int i = 0; i < m_lexicons.length; i++) {
            if (m_lexicons[i] != null && m_lexicons[i].contains(word))
                return 0;
        }
        return MISSPELLED_WORD_RSLT;
    }

    /**
     * Puts into suggestions the lexicon words within depth/2 edits (at least one) of the word,
     * scored by the comparator.
     */
    public void suggest(String word, int depth, TypographicalComparator comparator, SuggestionSet suggestions) {
        int reach = Math.max(1, depth / 2);
        for (int i = 0; i < m_lexicons.length; i++) {
            if (m_lexicons[i] == null)
                continue;
            for (Enumeration e = m_lexicons[i].words(); e.hasMoreElements();) {
                String candidate = (String) e.nextElement();
                if (Math.abs(candidate.length() - word.length()) <= reach
                    && comparator.distance(word, candidate) <= reach)
                    suggestions.add(candidate, comparator.compare(word, candidate));
            }
        }
    }
}
