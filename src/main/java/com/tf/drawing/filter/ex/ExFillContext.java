package com.tf.drawing.filter.ex;

/** The fill side of the drawing converters: one process-wide instance, null until assigned. */
public abstract class ExFillContext {

	public static ExFillContext current = null;
}
