/*
 * Stand-in for the spelling engine's lexicon: a set of words.
 */
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

public abstract class Lexicon {
    protected TreeSet m_words = new TreeSet();

    /** Adds the words of a UTF-8 word list, one a line, and closes it. */
    protected void load(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            for (String line; (line = r.readLine()) != null;) {
                line = line.trim();
                if (line.length() > 0)
                    m_words.add(line);
            }
        } finally {
            r.close();
        }
    }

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
