/*
 * Declares one check that reports whether an implementing object is available.
 */
package com.tf.common.imageutil;

public interface Availability{
	public boolean isAvailable ();
}
