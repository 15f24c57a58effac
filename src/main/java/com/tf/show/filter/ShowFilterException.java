package com.tf.show.filter;

/**
 * A presentation that a show filter could not read or write. The error code tells the viewer what
 * to say: 1004 an encrypted .ppt and 1104 an encrypted .pptx (both ask for a password), 1002,
 * 1003, 1006 and 1012 the other reading faults.
 */
public class ShowFilterException extends Exception {
    public int errorCode;

    public ShowFilterException(int errorCode) {
        super("show filter error " + errorCode);
        this.errorCode = errorCode;
    }

    public ShowFilterException(int errorCode, Throwable cause) {
        super("show filter error " + errorCode, cause);
        this.errorCode = errorCode;
    }
}
