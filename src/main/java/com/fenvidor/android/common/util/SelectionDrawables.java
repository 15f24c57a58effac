/*
 * Holds process-wide selection visuals: three text-selection handle drawables and a highlight
 * color read from the theme, colors and sizes derived from them, and two app drawables for text
 * and object selection boxes. init fills every field once, guarded by initialized, and must run
 * before the handle size and width getters, which read values set there. The draw methods do
 * nothing until their drawable is loaded.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import kr.co.lordedor.hancomviewer.viewer.R;

public final class SelectionDrawables {
	private static Drawable handleCenter;

	private static Drawable handleLeft;

	private static Drawable handleRight;

	public static float getHandleSize() {
		return handleSize;
	}

	private static int highlightColor;

	private static int highlightColorAlt;

	private static int selectionColor;

	private static int selectionColorAlt;

	private static int cursorColor;

	private static int cursorColorAlt;

	private static int handleColor;

	private static int handleColorAlt;

	private static float handleSize;

    private static float handlePadding;

    private static boolean initialized;

    private static Drawable objSelectionDrawable;

    private static Drawable textSelectionDrawable;

	public static Drawable getHandleCenter() {
		return handleCenter;
	}

	public static int getColorFor(final int colorType) {
		// Codes 1 and 2 give the cursor colors, 3 the alternate handle color, and any other code
		// the highlight color.
		switch (colorType) {
			case 1:
	            return cursorColorAlt;
			case 2:
				return cursorColor;
			case 3:
				return handleColorAlt;
			default:
				return highlightColor;
		}
	}

	/**
	 * Stretches the shared text selection drawable to the given rectangle before drawing, so its
	 * bounds change on each call.
	 */
	public static void drawTextSelection(Canvas canvas, int left, int top, int right, int bottom){
		if(textSelectionDrawable != null) {
			textSelectionDrawable.setBounds(left, top, right, bottom);
			textSelectionDrawable.draw(canvas);
		}
	}

	public static void init(Context context){
        if (initialized) {
            return;
        }

		// Indices 0 to 3 of the TypedArray follow this attribute order, which the getDrawable and
		// getColor calls below rely on.
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {
				android.R.attr.textSelectHandle, android.R.attr.textSelectHandleLeft,
				android.R.attr.textSelectHandleRight, android.R.attr.textColorHighlight });

		handleCenter = a.getDrawable(0);
		// Bounds are set to the intrinsic size so the width and height getters report that size.
		handleCenter.setBounds(0, 0, handleCenter.getIntrinsicWidth(), handleCenter.getIntrinsicHeight());

		handleLeft = a.getDrawable(1);
		handleLeft.setBounds(0, 0, handleLeft.getIntrinsicWidth(), handleLeft.getIntrinsicHeight());

		handleRight = a.getDrawable(2);
		handleRight.setBounds(0, 0, handleRight.getIntrinsicWidth(), handleRight.getIntrinsicHeight());

		// Falls back to a fixed color when the theme lacks textColorHighlight.
		highlightColor = a.getColor(3, Color.parseColor("#6633b5e5"));
		highlightColorAlt = highlightColor;

		a.recycle();

        selectionColor = highlightColor;
        selectionColorAlt = selectionColor;
        handleColor = Color.parseColor("#6633b5e5");
        handleColorAlt = handleColor;
        cursorColor = highlightColor;
        cursorColorAlt = cursorColor;
        // Converts dp to pixels: at density 2.0 the handle size is 21 px and the padding 8 px.
        handleSize = 10.5f * context.getResources().getDisplayMetrics().density;
        handlePadding = 4.0f * context.getResources().getDisplayMetrics().density;

        if(objSelectionDrawable == null)
            objSelectionDrawable = context.getResources().getDrawable(R.drawable.obj_selection);

        if(textSelectionDrawable == null)
            textSelectionDrawable = context.getResources().getDrawable(R.drawable.text_selection);

        // Set last, so a call that throws above leaves the class uninitialized and a later call
        // tries again.
        initialized = true;
    }

    public static void drawObjSelection(Canvas canvas, int left, int top, int right, int bottom){
        if(objSelectionDrawable != null) {
            objSelectionDrawable.setBounds(left, top, right, bottom);
            objSelectionDrawable.draw(canvas);
        }
    }

	public static Drawable getHandleLeft() {
		return handleLeft;
	}

	public static Drawable getHandleRight() {
		return handleRight;
	}

	/**
	 * Reads the bounds set in init, so calling it before init throws on the null handleCenter.
	 */
	public static int getHandleCenterWidth() {
		return handleCenter.getBounds().width();
	}

	public static int getHandleCenterHeight() {
		return handleCenter.getBounds().height();
	}

	public static int getHandleLeftWidth() {
		return handleLeft.getBounds().width();
	}
}
