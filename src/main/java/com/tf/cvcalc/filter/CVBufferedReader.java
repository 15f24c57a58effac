package com.tf.cvcalc.filter;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Reads the lines of a text file being imported. A line ends at "\n", "\r" or "\r\n".
 */
public class CVBufferedReader extends BufferedReader {

    public CVBufferedReader(Reader in) {
        super(in);
    }
}
