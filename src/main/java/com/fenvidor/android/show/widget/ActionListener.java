/*
 * Callback with no arguments or result, run when an action executes.
 */
package com.fenvidor.android.show.widget;

public abstract interface ActionListener
{
	public abstract void onExecute();
}
