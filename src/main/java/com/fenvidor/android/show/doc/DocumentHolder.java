package com.fenvidor.android.show.doc;

import com.tf.show.doc.Slide;
import com.fenvidor.android.show.event.DocumentChangeEvent;
import com.fenvidor.android.show.event.DocumentChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the viewer's current document. SlideController creates it empty; the import listener sets
 * slideDocument once the importer has set up the session, so it stays null until then. Views that
 * follow document changes (slides, comments) register here.
 */
public final class DocumentHolder {

	public volatile SlideDocument slideDocument;
	private final CopyOnWriteArrayList<DocumentChangeListener> listeners = new CopyOnWriteArrayList<DocumentChangeListener>();

	public final void addDocumentChangeListener(DocumentChangeListener listener) {
		listeners.add(listener);
	}

	/** Tells the registered views of an edit or action on a slide (type, slide index, slide). */
	public final void performAction(Object source, int type, int index, Slide slide) {
		DocumentChangeEvent event = new DocumentChangeEvent(source, type, index, slide);
		for (DocumentChangeListener listener : listeners) {
			listener.onDocumentChanged(event);
		}
	}

}
