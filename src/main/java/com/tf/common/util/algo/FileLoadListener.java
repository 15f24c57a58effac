package com.tf.common.util.algo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A character decoder: reads encoded text from the input and writes the decoded bytes to the output.
 */
public interface FileLoadListener {
    void decode(InputStream input, OutputStream output) throws IOException;
}
