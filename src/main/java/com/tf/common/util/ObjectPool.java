package com.tf.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple pool of reusable objects.
 *
 * @param <T> the type of the pooled objects
 */
public class ObjectPool<T> {

	private List<T> items;

	public ObjectPool() {
		items = new ArrayList<T>(5);
	}

	/**
	 * Acquires the pooled object
	 * 
	 * @return the pooled object, or null if the pool is empty
	 */
	public final T acquire() {
		T object = null;
		synchronized (items) {
			if (items.size() != 0) {
				object = items.remove(0);
			}
		}
		return object;
	}

	/**
	 * Releases the pooled object
	 * 
	 * @param object the object to return to the pool
	 */
	public void release(T object) {
		synchronized (items) {
			// put the object at the beginning (LIFO)
			items.add(0, object);
		}
	}
}
