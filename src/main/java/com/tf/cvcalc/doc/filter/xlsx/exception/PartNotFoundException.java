package com.tf.cvcalc.doc.filter.xlsx.exception;

/**
 * A part that the package's relationships name is not in the xlsx archive.
 */
public class PartNotFoundException extends Exception {

    public PartNotFoundException() {
    }
}
