/*
 * Holds an activity with an integer x and y offset pair.
 */
package com.fenvidor.android.show;

public final class ShowCoordinates {
	final ShowActivity activity;

	int offsetX;
	int offsetY;
	public ShowCoordinates(ShowActivity activity, int x, int y) {
		this.activity = activity;
		this.offsetX = x;
		this.offsetY = y;
	}
}
