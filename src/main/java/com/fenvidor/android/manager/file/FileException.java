package com.fenvidor.android.manager.file;

/**
 * A file operation that failed; the code says which (0: the operation itself failed).
 */
public class FileException extends Exception {
    public final int code;

    public FileException(int code) {
        this.code = code;
    }

    public FileException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
