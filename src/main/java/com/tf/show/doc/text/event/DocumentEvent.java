/*
 * Holds one undoable change to a TextDocument: its type, offset, length and text, plus character
 * and paragraph attribute records. Once the edit holds more than ten edits, it indexes each
 * ElementChange by its element and keeps the index current as edits arrive. Undo significance
 * follows the public bSignificant flag.
 */
package com.tf.show.doc.text.event;

import com.tf.show.doc.text.EditRecord;
import com.tf.show.doc.text.TextDocument;
import com.tf.show.doc.text.DocumentElement;

import java.util.ArrayList;
import java.util.Hashtable;

import juvppx.swing.undo.CompoundEdit;
import juvppx.swing.undo.UndoableEdit;

public class DocumentEvent extends CompoundEdit {
	private TextDocument doc;
	
	public boolean bSignificant = true;
	public int eventType;
	public int offset;
	public int length;
	public String text;
	
	public ArrayList<EditRecord> attrList;
	public ArrayList<EditRecord> paraAttrList;
	public Hashtable<DocumentElement, ElementChange> changeLookup;
	
	public DocumentEvent(final TextDocument doc, int offset, int length, int type) {
		this.eventType = type;
		this.offset = offset;
		this.length = length;
		this.doc = doc;
	}
	
	@Override
	public final boolean addEdit(UndoableEdit anEdit) {
		
		// The size is checked before the new edit is added, so the index is first built when the
		// 12th edit arrives. A later change to the same element replaces the earlier entry.
		if (changeLookup == null && edits.size() > 10) {
			changeLookup = new Hashtable<DocumentElement, ElementChange>();
			int size = edits.size();
			
			for (int i = 0; i < size; i++) {
				Object obj = edits.elementAt(i);
				
				if (obj instanceof ElementChange) {
					ElementChange ec = (ElementChange)obj;
					changeLookup.put(ec.getKey(), ec);
				}
			}
		}
		
		if (changeLookup != null) {
			if (anEdit instanceof ElementChange) {
				ElementChange ec = (ElementChange)anEdit;
				changeLookup.put(ec.getKey(), ec);
			}
		}
		
		return super.addEdit(anEdit);

	}

	@Override
	public final boolean isSignificant() {
		return bSignificant;
	}
	
	@Override
	public String toString() {
		String line = "type : " + eventType + " offset : " + offset + " length : " + length
						+ " text[" + (text + "]") + "\n" + "attrList : " + attrList + "\n"
						+ "paraAttrList : " + paraAttrList;

		return line;
	}
}
