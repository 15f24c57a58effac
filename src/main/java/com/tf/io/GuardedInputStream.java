package com.tf.io;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An input stream whose close() leaves the stream it reads open, so a parser that closes its
 * input does not end the enclosing stream (for example one entry of a zip stream).
 */
public final class GuardedInputStream extends FilterInputStream {

    public GuardedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public void close() {
        // the underlying stream stays open
    }

    /** Closes the underlying stream. */
    public void release() throws java.io.IOException {
        in.close();
    }
}
