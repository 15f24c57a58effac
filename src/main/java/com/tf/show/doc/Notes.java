/*
 * Holds a slide's note text in a styled document that shows a resource placeholder when nothing
 * has been written. Readers see no text for an empty or placeholder document: getText returns null
 * in that case and getTextOrEmpty returns an empty string.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.show.common.ShowResources;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.io.Serializable;

/**
 * Notes of a slide.
 */
public class Notes implements Serializable {
	private static final long serialVersionUID = -9169491992752634827L;

	public int _slideId; 
	public int clusterNumber;
	
	public DefaultStyledDocument noteDocument;

	private String initString;
	
	boolean modified;

	public Notes() {
		super();
		clusterNumber = -1;
		noteDocument = new DefaultStyledDocument();
		initString = ShowResources.getString("IDS_ETC_NOTEPANE_CLICKTONOTE");
	}

	/**
	 * @return text (of UTF-16)
	 */
	public final String getText() {
		// An empty document reads as no note, returning null rather than "".
		if (noteDocument.getLength() == 0) {
			return null;
		}
		String message = null;
		try {
			String text = noteDocument.getText(0, noteDocument.getLength());
			// The placeholder itself also counts as no note.
			if (text != null && text.equals(initString))
				return null;
			message = text;
		} catch (BadLocationException ble) {
			TFLog.debug(TFLog.Category.SHOW, ble.getMessage(), ble);
		}
		return message;
	}

	/**
	 * @param newString note text; null or empty restores the placeholder text
	 */
	public final void setText(String newString) {
		// Null or empty input stores the placeholder, so the document is not empty after this
		// call.
		if (newString == null || newString.equals(""))
			newString = initString;
		try {
			// All content is removed before inserting, and modified is set only when both steps
			// succeed.
			noteDocument.remove(0, noteDocument.getLength());
			noteDocument.insertString(0, newString, null);
			modified = true;
		} catch (BadLocationException e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}
	
	public final String getTextOrEmpty() {
		String str = "";
		try {
			str = noteDocument.getText(0, noteDocument.getLength());
		} catch (BadLocationException e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		// Maps the placeholder to "" so a copy starts from real text only.
		return (str.equals(initString))?"":str;
	}
	
	
	public final Notes copy() {
		Notes notes = new Notes();
		notes._slideId = _slideId;
		notes.setText(getTextOrEmpty());

		return notes;
	}
}
