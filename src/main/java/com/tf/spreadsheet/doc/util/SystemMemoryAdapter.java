package com.tf.spreadsheet.doc.util;

/**
 * Tells the memory manager how much native heap the process has allocated.
 */
public interface SystemMemoryAdapter {

    /** The native heap allocated, in bytes. */
    long getAllocatedSize();
}
