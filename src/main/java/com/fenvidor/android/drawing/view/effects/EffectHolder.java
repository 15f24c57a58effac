/*
 * Keeps one static EmptyEffect, which is replaced each time a holder is constructed.
 */
package com.fenvidor.android.drawing.view.effects;

public final class EffectHolder {
	
	private static EmptyEffect instance;

	public EffectHolder(){
		instance = new EmptyEffect();
	}
}
