package com.tf.io.custom;

import java.io.IOException;

/** An I/O failure of a custom file system (a document stored under a custom protocol). */
public class CustomIOException extends IOException {

    public CustomIOException(String message) {
        super(message);
    }
}
