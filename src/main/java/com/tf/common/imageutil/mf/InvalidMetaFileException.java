package com.tf.common.imageutil.mf;

/**
 * Thrown when a metafile stream cannot be read: a wrong signature, a record that reads past its
 * own length, or a failure while loading.
 */
public class InvalidMetaFileException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidMetaFileException(String message) {
        super(message);
    }
}
