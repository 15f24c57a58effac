package com.tf.show.doc.drawingmodel;

/**
 * Default placeholder positions a slide layout is built from, one per placeholder box.
 */
public enum PlaceholderBoundsTemplate {
	TITLE, BODY, CENTER_TITLE, SUBTITLE, DATE, FOOTER, SLIDE_NUMBER,
	LEFT_COLUMN, RIGHT_COLUMN, TOP_ROW, BOTTOM_ROW,
	LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, BIG_OBJECT,
	VERTICAL_TITLE, VERTICAL_BODY, VERTICAL_BODY_TOP, VERTICAL_BODY_BOTTOM
}
