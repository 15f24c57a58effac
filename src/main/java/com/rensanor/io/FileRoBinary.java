/*
 * Reads a file on disk as a RoBinary. byteAt and copyBytes share one read-only RandomAccessFile
 * opened on first use, seeking before each read, while openStream returns an independent
 * FileSeekableStream and length() asks the file every time. release() closes the shared handle,
 * and a later byteAt or copyBytes opens a new one. toBytes copies the whole file through
 * copyBytes.
 */
package com.rensanor.io;

import com.tf.base.DebugLog;
import com.tf.io.FileSeekableStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Implements immutable file-backed RoBinary.
 */
public final class FileRoBinary extends RoBinary {
    public File srcFile = null;
    public RandomAccessFile raf = null;

    public FileRoBinary(final File file) {
        if (DebugLog.isDebugEnabled()) DebugLog.log("FileRoBinary created for " + file);

        srcFile = file;
        // path is the package-private field declared in RoBinary.
        path = file.getAbsolutePath();
    }

    @Override
    public final byte byteAt(final int offset) {
        // Opened lazily; a missing file surfaces here as an unchecked RuntimeException.
        if (raf == null) {
            try {
                raf = new RandomAccessFile(srcFile, "r");
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        try {
            if (DebugLog.enabled) {
                DebugLog.logStackTrace("calling RandomAccessFile.seek(" + offset + ")");
            }
            raf.seek(offset);
            // read() gives -1 at end of file, which casts to (byte) -1, so an offset at or past
            // the end returns -1 instead of throwing.
            return (byte) raf.read();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final byte[] toBytes() {
        if (DebugLog.enabled) {
            DebugLog.logStackTrace("calling copyToBytes()");
        }

        return getBytes();
    }

    @Override
    public final byte[] copyBytes(final int offset, final int length) {
        if (DebugLog.enabled) {
            DebugLog.logStackTrace("copyToBytes(" + offset + "," + length + ")");
        }

        if (raf == null) {
            try {
                raf = new RandomAccessFile(srcFile, "r");
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        final byte[] bytes = new byte[length];

        try {
            raf.seek(offset);
            // The count returned by this single read is not checked; array entries it does not
            // fill stay zero.
            raf.read(bytes, 0, length);
            return bytes;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final int length() {
        // The long file length is cast to int; a file longer than Integer.MAX_VALUE bytes wraps to
        // a wrong value.
        return (int) srcFile.length();
    }

    @Override
    public final InputStream openStream() {
        if (DebugLog.isDebugEnabled()) DebugLog.log(
            "FileRoBinary.createInputStream() on " + srcFile);

        return new FileSeekableStream(srcFile);
    }

    @Override
    public final void release() {
        if (raf == null) {
            return;
        }

        try {
            raf.close();
            // The field is cleared only after a successful close; if close throws, the handle
            // stays set.
            raf = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
