package com.tf.common.openxml.exceptions;

/**
 * A package part with no content type in [Content_Types].xml.
 */
public class MissingContentTypeException extends Exception {

    public MissingContentTypeException() {
    }

    public MissingContentTypeException(String message) {
        super(message);
    }
}
