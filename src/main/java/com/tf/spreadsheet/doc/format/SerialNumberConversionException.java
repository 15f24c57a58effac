package com.tf.spreadsheet.doc.format;

/**
 * A serial date number that names no calendar day (negative, or the 29 February 1900 that the
 * 1900 date system counts but that never was).
 */
public class SerialNumberConversionException extends Exception {

    public byte m_error;

    public SerialNumberConversionException() {
    }
}
