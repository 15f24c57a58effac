package com.tf.common.openxml.exceptions;

/**
 * A content type string that is not a valid MIME type.
 */
public class InvalidContentTypeException extends Exception {

    public InvalidContentTypeException() {
    }

    public InvalidContentTypeException(String message) {
        super(message);
    }
}
