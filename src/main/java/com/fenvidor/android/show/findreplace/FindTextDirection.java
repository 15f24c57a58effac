/*
 * Search direction for TextFinder: toward the next match or toward the previous one.
 */
package com.fenvidor.android.show.findreplace;

public enum FindTextDirection
{
	ON_NEXT, ON_PREVIOUS;
	private static final FindTextDirection[] DIRECTIONS = { ON_NEXT, ON_PREVIOUS };
}
