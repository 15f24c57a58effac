package com.tf.cvcalc.filter;

/**
 * The separators of character-separated text files.
 */
public class CVSVMark {

    /** The separator of a .csv file. */
    public static final String COMMA_SEPARATOR = ",";

    public CVSVMark() {
    }
}
