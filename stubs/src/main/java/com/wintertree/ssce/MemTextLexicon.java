/*
 * Stand-in for the spelling engine's in-memory lexicon.
 */
package com.wintertree.ssce;

public class MemTextLexicon extends Lexicon {
    private int m_language;

    public MemTextLexicon(int language) {
        m_language = language;
    }

    public void addWord(String word) {
        m_words.add(word);
    }

    public void deleteWord(String word) {
        m_words.remove(word);
    }
}
