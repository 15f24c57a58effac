/*
 * Defines the file operations that XFile forwards to: permission and existence queries, path and
 * name accessors, length, URL form, deletion, and opening streams. CustomRootFileObject and
 * CustomWrappingFileObject extend it without adding methods.
 */
package com.tf.io.custom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public interface FileObject {

    public abstract boolean canRead();

    public abstract boolean canWrite();

    public abstract boolean delete();

    public abstract boolean exists();

    public abstract String getAbsolutePath();

    public abstract String getCanonicalPath() throws IOException;

    public abstract String getName();

    public abstract String getParent();

    public abstract String getPath();

    /**
     * For an existing target, XFile.openOutputStream refuses to open a stream unless this returns
     * true.
     */
    public abstract boolean isFile();

    public abstract long length();

    public abstract URL toURL() throws MalformedURLException;

    /**
     * Returns an InputStream for reading the contents
     */
    public abstract InputStream openInputStream() throws IOException;

    public abstract OutputStream openOutputStream() throws IOException;

}
