/*
 * Wraps a shape's styled text document so the shape model can carry and copy its text.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.ShapeClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.io.Serializable;

/**
 * ShowClientTextbox is a class to keep client textbox in doc model.
 *
 */
public class ShowClientTextbox implements ShapeClientTextbox, Serializable, Cloneable {
	private static final long serialVersionUID = -7850292982386662240L;
	
	public DefaultStyledDocument textDoc;
	
	public ShowClientTextbox(DefaultStyledDocument document) {
		textDoc = document;
	}
	
	/**
	 * A null document clones to an empty wrapper; otherwise the copy gets its own document from
	 * cloneDocument.
	 */
	public Object clone() {
		if (textDoc == null)
			return new ShowClientTextbox(null);
		return new ShowClientTextbox(textDoc.cloneDocument());
	}
}
