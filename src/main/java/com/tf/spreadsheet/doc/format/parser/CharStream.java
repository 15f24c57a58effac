/*
 * Character source that reads forward, pushes characters back and captures token text.
 */
package com.tf.spreadsheet.doc.format.parser;

public interface CharStream {
    char next();

    void rewind(int count);

    int getIndex();

    char[] getLastChars(int count);

    char beginToken();

    String getImage();
}
