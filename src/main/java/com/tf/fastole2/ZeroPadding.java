package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The zero-padding block.
 *
 */
abstract class ZeroPadding implements Block {

    /**
     * zero-padding size
     */
    protected int count = 0;

    /**
     * Create a zero-padding instance.
     * @param padSize zero-padding size
     */
    public ZeroPadding(int padSize) {
        count = padSize;
    }

    /**
     * Write the padding to the output stream.
     * @param out the output stream associated with. must not be null.
     * @param pad unused; the padding is always written as zero bytes.
     * @throws IOException the I/O error
     */
    public final void writePadding(final OutputStream out, final byte pad) throws IOException {
        // Writes count zero bytes, one write call each, and a count of zero or less writes
        // nothing. An exception is printed and rethrown unchanged.
        try {
            // one by one
            for (int i = 0; i < count; i++) {
                out.write(new byte[] {
                        0
                }, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
