/*
 * An event pairing a source with an undoable edit; only toString reads the edit, and it requires
 * it to be non-null.
 */
package com.tf.show.doc.text.event;

import java.util.EventObject;

import juvppx.swing.undo.UndoableEdit;

public class UndoableEditEvent extends EventObject {
	private UndoableEdit	myEdit;
	
	public UndoableEditEvent(Object source, UndoableEdit edit) {
		super(source);
		myEdit = edit;
	}
			
	@Override
	public String toString() {
		return "UndoableEditEvent : myEdit is " + myEdit.toString();
	}
}
