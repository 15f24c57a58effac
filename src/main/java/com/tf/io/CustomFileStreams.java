/*
 * Opens input and output streams on a CustomFileObject by returning the object's own
 * openInputStream or openOutputStream result. XFile sends custom file objects here first and falls
 * back to the plain FileObject call if this throws.
 */
package com.tf.io;

import com.tf.io.custom.CustomFileObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class CustomFileStreams {

    /**
     * Read once at class load; it is true only when the system property equals "true", in any
     * letter case.
     */
    private static boolean cacheEnabled = System.getProperty("tf.use.xfile.cache", "false").equalsIgnoreCase("true");

    /**
     * Opens an input stream on the given custom file object.
     */
    public static InputStream openInputStream(CustomFileObject customFileObject) throws IOException {

    	if (cacheEnabled) {
        }
    	return customFileObject.openInputStream();
    }

    public static OutputStream openOutputStream(final CustomFileObject customFileObject) throws IOException {

        if (cacheEnabled) {
        }
        return customFileObject.openOutputStream();
    }
}
