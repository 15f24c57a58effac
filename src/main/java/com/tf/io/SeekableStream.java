package com.tf.io;

import java.io.IOException;

public interface SeekableStream
{
	/**
	 * set the current cursor position as an absolute position.
	 */
	public void seek(long pos) throws IOException;
	/**
	 * get the current cursor position.
	 */
	public long getPosition();
	/**
	 * The total length in bytes, returned as an int.
	 */
	public int getSize();
	
}
