/*
 * Stand-in for the spelling engine's compressed (read-only) lexicon: a file of words, one a
 * line, gzip-compressed or plain.
 */
package com.wintertree.ssce;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class CompressedLexicon extends Lexicon {
    public CompressedLexicon(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        in.mark(2);
        boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
        in.reset();
        load(gzip ? new GZIPInputStream(in) : in);
    }
}
