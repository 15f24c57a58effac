package com.tf.fastole2;

import java.io.RandomAccessFile;

/**
 * One thread's open file and its cache of a run of contiguous blocks, handed out by
 * {@link FileAccessPool}.
 */
final class ReaderHandle {

    final Thread thread;

    final RandomAccessFile file;

    /** The cached bytes; only the first bufferLength are valid. */
    byte[] buffer;

    int bufferLength;

    /** The stream whose blocks the buffer holds. */
    VirtualStream owner;

    int firstBlock = -1;

    int lastBlock = -1;

    ReaderHandle(Thread thread, RandomAccessFile file) {
        this.thread = thread;
        this.file = file;
    }
}
