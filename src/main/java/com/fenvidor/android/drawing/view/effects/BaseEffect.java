/*
 * Base for drawing effects that keeps the ShapeDrawer view supplied at construction.
 */
package com.fenvidor.android.drawing.view.effects;

import com.fenvidor.android.drawing.view.ShapeDrawer;

public abstract class BaseEffect implements Effect{

	protected ShapeDrawer view;
	public BaseEffect(ShapeDrawer view){
		this.view = view;
	}
	
}
