/*
 * Stand-in for the spelling engine's word parser over HTML text: it steps through the words
 * (letters and digits, with inner apostrophes) outside markup, reporting each word and where it
 * starts in the text.
 */
package com.wintertree.ssce;

public class HTMLStringWordParser {
    private static final String[][] ENTITIES = {
        { "amp", "&" }, { "lt", "<" }, { "gt", ">" }, { "quot", "\"" }, { "apos", "'" }, { "nbsp", "\u00a0" },
        { "trade", "\u2122" }, { "reg", "\u00ae" }, { "copy", "\u00a9" }, { "eacute", "\u00e9" },
        { "egrave", "\u00e8" }, { "agrave", "\u00e0" }, { "uuml", "\u00fc" }, { "ouml", "\u00f6" },
        { "auml", "\u00e4" }, { "szlig", "\u00df" }, { "ntilde", "\u00f1" }, { "ccedil", "\u00e7" },
    };

    private String m_text;
    private boolean m_plainText;
    private int m_start = -1;
    private int m_end = 0;

    /** @param plainText true when text holds no markup */
    public HTMLStringWordParser(String text, boolean plainText) {
        m_text = text == null ? "" : text;
        m_plainText = plainText;
        find(0);
    }

    /** The current word, or "" at the end of the text. */
    public String getWord() {
        return m_start < 0 ? "" : m_text.substring(m_start, m_end);
    }

    /** Where the current word starts in the text; -1 at the end. */
    public int getCursor() {
        return m_start;
    }

    public boolean hasMoreWords() {
        return m_start >= 0;
    }

    public void nextWord() {
        if (m_start >= 0)
            find(m_end);
    }

    private void find(int from) {
        int i = from;
        int n = m_text.length();
        while (i < n) {
            char c = m_text.charAt(i);
            if (!m_plainText && c == '<') {
                int close = m_text.indexOf('>', i);
                i = close < 0 ? n : close + 1;
            } else if (Character.isLetterOrDigit(c)) {
                int j = i + 1;
                while (j < n && (Character.isLetterOrDigit(m_text.charAt(j))
                    || (m_text.charAt(j) == '\'' && j + 1 < n && Character.isLetter(m_text.charAt(j + 1)))))
                    j++;
                m_start = i;
                m_end = j;
                return;
            } else
                i++;
        }
        m_start = -1;
        m_end = n;
    }

    /** The text with its character entities (&amp;name; and &amp;#number;) replaced. */
    public static String decodeCharacterEntities(String text) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            int semi = text.charAt(i) == '&' ? text.indexOf(';', i) : -1;
            String value = semi > i + 1 && semi - i < 10 ? entity(text.substring(i + 1, semi)) : null;
            if (value == null) {
                sb.append(text.charAt(i++));
            } else {
                sb.append(value);
                i = semi + 1;
            }
        }
        return sb.toString();
    }

    private static String entity(String name) {
        try {
            if (name.startsWith("#x") || name.startsWith("#X"))
                return String.valueOf((char) Integer.parseInt(name.substring(2), 16));
            if (name.startsWith("#"))
                return String.valueOf((char) Integer.parseInt(name.substring(1)));
        } catch (NumberFormatException e) {
            return null;
        }
        for (int i = 0; i < ENTITIES.length; i++)
            if (ENTITIES[i][0].equals(name))
                return ENTITIES[i][1];
        return null;
    }
}
