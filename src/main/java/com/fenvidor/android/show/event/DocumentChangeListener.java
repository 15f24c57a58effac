package com.fenvidor.android.show.event;

import java.util.EventListener;

/**
 * Implemented by objects that receive DocumentChangeEvent notifications.
 */
public interface DocumentChangeListener extends EventListener
{
	/**
	 * Fired when the document has changed.
	 */
	void onDocumentChanged(DocumentChangeEvent e);
}
