/*
 * Stand-in for the spelling engine's lexicon: a set of words.
 */
package com.wintertree.ssce;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

public abstract class Lexicon {
    protected TreeSet m_words = new TreeSet();

    /** Whether the word is in the lexicon, as it is or in lower case. */
    public boolean contains(String word) {
        return m_words.contains(word) || m_words.contains(word.toLowerCase());
    }

    public Enumeration words() {
        final Iterator it = m_words.iterator();
        return new Enumeration() {
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            public Object nextElement() {
                return it.next();
            }
        };
    }
}
