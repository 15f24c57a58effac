package com.tf.common.api;

/**
 * getCount reports a count, and execute runs the task.
 */
public interface ApiTask{

	/**
	 * getCount
	 * @return count
	 */
	public int getCount();

	/**
	 * execute
	 */
	public void execute();
}
