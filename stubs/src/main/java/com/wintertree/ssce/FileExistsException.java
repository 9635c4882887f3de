/*
 * Stand-in for the spelling engine's error when a lexicon file to be created exists already.
 */
package com.wintertree.ssce;

public class FileExistsException extends java.io.IOException {
    public FileExistsException(String path) {
        super(path + " exists");
    }
}
