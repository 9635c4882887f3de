/*
 * Stand-in for the spelling engine's suggestion set: the best-scored words, at most a given
 * number, best first.
 */
package com.wintertree.ssce;

import java.util.Enumeration;
import java.util.Vector;

public class SuggestionSet {
    private int m_size;
    private Vector m_words = new Vector();
    private Vector m_scores = new Vector();

    public SuggestionSet(int size) {
        m_size = size;
    }

    /** Adds the word by its score; the lowest-scored drops out when the set is full. */
    public void add(String word, int score) {
        if (m_words.contains(word))
            return;
        int at = 0;
        while (at < m_scores.size() && ((Integer) m_scores.elementAt(at)).intValue() >= score)
            at++;
        if (at >= m_size)
            return;
        m_words.insertElementAt(word, at);
        m_scores.insertElementAt(new Integer(score), at);
        if (m_words.size() > m_size) {
            m_words.removeElementAt(m_size);
            m_scores.removeElementAt(m_size);
        }
    }

    public Enumeration words() {
        return m_words.elements();
    }
}
