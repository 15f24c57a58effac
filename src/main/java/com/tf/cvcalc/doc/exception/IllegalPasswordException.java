package com.tf.cvcalc.doc.exception;

import java.io.IOException;

/**
 * Thrown by the xls and xlsx loaders when the given password does not open the encrypted workbook.
 */
public class IllegalPasswordException extends IOException {
    public IllegalPasswordException(String password) {
        super("wrong password");
    }
}
