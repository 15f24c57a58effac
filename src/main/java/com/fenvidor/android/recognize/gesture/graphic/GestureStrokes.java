/*
 * Groups several strokes with a width and height, copying the stroke list once at construction;
 * clone rebuilds through the constructor, so it copies the list again but shares the stroke
 * objects.
 */
package com.fenvidor.android.recognize.gesture.graphic;

import android.graphics.Paint;

import java.util.ArrayList;

public final class GestureStrokes implements Cloneable {
	public final ArrayList<GestureStroke2> strokes;
	private final int strokeCount;
	private int width, height;
	private Paint paint = new Paint();
	public GestureStrokes(ArrayList<GestureStroke2> strokes, int width, int height) {
		this.strokes = (ArrayList) strokes.clone();
		this.strokeCount = this.strokes.size();
		this.width = width;
		this.height = height;
	}
	public Object clone() throws CloneNotSupportedException {
		super.clone();
		return new GestureStrokes(strokes, width, height);
	}
}
