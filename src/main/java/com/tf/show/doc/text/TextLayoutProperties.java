package com.tf.show.doc.text;

/** How a text body is laid out in its shape or table cell: anchor, autofit, flow and wrapping. */
public interface TextLayoutProperties {

	/** Whether the shape is resized to fit its text. */
	boolean fitToShape();

	/** The vertical anchor of the text (0 top). */
	int getAnchor();

	/** The autofit kind (0 none). */
	int getAutofit();

	/** The text direction (0 horizontal). */
	int getTextFlow();

	/** The wrap mode (0 square, 2 none). */
	int getWrapMode();
}
