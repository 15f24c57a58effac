/*
 * Reads the whole input into memory, then decodes it as Base64 in one call and writes the result.
 */
package com.tf.common.util.algo;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base64 decoder of a whole buffer (line breaks are skipped).
 */
public final class BufferDecoder implements FileLoadListener {
    @Override
    public void decode(InputStream input, OutputStream output) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = input.read(buffer)) != -1) {
            text.write(buffer, 0, n);
        }
        // Decoding only after the last read keeps a four-character group from being split across
        // two buffers.
        output.write(Base64.decode(text.toByteArray(), Base64.DEFAULT));
    }
}
