package com.tf.show.util;

/**
 * Something holding memory it can give back when the show memory manager asks for it.
 */
public interface MemoryController {

	void releaseMemory();
}
