package com.tf.drawing;

/**
 * Argument 'ylimo'; always evaluates to -1.
 */
public class Argument$YLimo extends Argument {
	/**
	 * The three-argument form also returns -1, as the base class routes it here.
	 */
	@Override
	public final double evaluate(IShape shape){
		return -1d;
	}
	
	@Override
	public String toString() {
		return argumentNames[10];
	}
}
