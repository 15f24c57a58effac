package com.tf.show.filter.binary.image;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.event.ShowFilterListener;

import java.util.List;

/**
 * Holds the document that a binary importer fills and sends its filter events to the reader's
 * listeners: type 5 (a slide was loaded) goes to onFilterBegin, every other type to onFilterEnd,
 * as the pptx handler sends them.
 */
public class DocumentEventSource {

    /** The document being filled. */
    protected ShowDoc doc;

    /** The reader's listeners; events are dropped while none are set. */
    protected List<ShowFilterListener> listeners;

    public DocumentEventSource(ShowDoc doc) {
        this.doc = doc;
    }

    public final ShowDoc getShowDoc() {
        return doc;
    }

    public final void setListeners(List<ShowFilterListener> listeners) {
        this.listeners = listeners;
    }

    /** The number of slides the events report. */
    public int getSlideCount() {
        return doc.getSlideCount();
    }

    /** Sends a document event of the given type. */
    protected final void fireEvent(int type) {
        ShowFilterEvent event = new ShowFilterEvent(type, doc);
        event.slideCount = getSlideCount();
        dispatch(event);
    }

    /** Sends a slide event for the slide at the given index. */
    protected final void fireSlideEvent(int type, Slide slide, int index) {
        ShowFilterEvent event = new ShowFilterEvent(type, slide, index);
        event.slideCount = getSlideCount();
        dispatch(event);
    }

    private void dispatch(ShowFilterEvent event) {
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ShowFilterListener listener = listeners.get(i);
                if (event.type == 5) {
                    listener.onFilterBegin(event);
                } else {
                    listener.onFilterEnd(event);
                }
            }
        }
    }
}
