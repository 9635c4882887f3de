/*
 * Stand-in for the spelling engine's text lexicon: a file of words, one a line, that word changes
 * are written back to.
 */
package com.wintertree.ssce;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

public class FileTextLexicon extends Lexicon {
    private File m_file;

    /** Opens an existing lexicon file (FileNotFoundException when there is none). */
    public FileTextLexicon(String path) throws IOException {
        m_file = new File(path);
        load(new FileInputStream(m_file));
    }

    /** Creates a new, empty lexicon file for the language. */
    public FileTextLexicon(String path, int language) throws IOException {
        m_file = new File(path);
        if (m_file.exists())
            throw new FileExistsException(path);
        save();
    }

    public void addWord(String word) throws IOException {
        if (m_words.add(word))
            save();
    }

    public void deleteWord(String word) throws IOException {
        if (m_words.remove(word))
            save();
    }

    private void save() throws IOException {
        Writer w = new OutputStreamWriter(new FileOutputStream(m_file), "UTF-8");
        try {
            for (Iterator it = m_words.iterator(); it.hasNext();)
                w.write(it.next() + "\n");
        } finally {
            w.close();
        }
    }
}
