/*
 * Exposes one static, mutable current instance, null until assigned.
 */
package com.tf.drawing.filter.ex;

public abstract class ExContext {

	public static ExContext current = null;
}
