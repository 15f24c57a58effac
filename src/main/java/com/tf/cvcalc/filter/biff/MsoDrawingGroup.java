/*
 * Collects drawing group bytes in a binary output stream and keeps a running count of them.
 * getBinary closes the stream first, so every addByte call belongs before it.
 */
package com.tf.cvcalc.filter.biff;

import com.rensanor.io.RoBinary;
import com.rensanor.io.RoBinaryOutputStream;

import java.io.IOException;

public class MsoDrawingGroup {
	
	private RoBinaryOutputStream stream;
	private int size;
	
	public MsoDrawingGroup(RoBinaryOutputStream stream) {
		this.stream = stream;
	}
	
	public final void addByte(byte abyte0[], int i, int j) throws IOException {
		// Adds the requested count j, not the array length, so size matches the bytes passed to
		// write.
		size += j;
		
		stream.write(abyte0, i, j);
	}

	public RoBinary getBinary() throws IOException{
        stream.close();
        RoBinary soleBinary = stream.binary;
        // Thrown when closing the stream left no binary behind.
        if(soleBinary == null)
            throw new IllegalStateException("OutputStream is not closed yet");
		return soleBinary;
	}
	
    public final int getSize() {
        return size;
    }
}
