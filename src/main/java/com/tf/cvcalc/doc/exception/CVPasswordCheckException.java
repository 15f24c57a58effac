package com.tf.cvcalc.doc.exception;

import java.io.IOException;

/**
 * Thrown by the xls and xlsx loaders when the workbook is encrypted and no password was given.
 */
public class CVPasswordCheckException extends IOException {
    public CVPasswordCheckException() {
        super("password required");
    }
}
