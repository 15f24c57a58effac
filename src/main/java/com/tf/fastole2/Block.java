package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One run of sectors in the layout of a compound file being written.
 */
interface Block {

    /** Prints a summary of the block to System.out. */
    void printInfo();

    /** Writes the block's sectors, padding included. */
    void write(OutputStream stream) throws IOException;
}
