package com.tf.show.filter.event;

/**
 * An event of the show import, written from its callers: the readers send it to their
 * ShowFilterListeners with a type (5 a slide loaded; others such as 1, 2, 3, 6 document stages),
 * the document or slide it concerns, the slide's index and the slide count at that time; a failed
 * import carries the error.
 */
public class ShowFilterEvent {

    public int type;

    public Object source;

    public int index;

    public int slideCount;

    public Throwable error;

    public ShowFilterEvent(int type, Object source) {
        this.type = type;
        this.source = source;
    }

    public ShowFilterEvent(int type, Object source, int index) {
        this(type, source);
        this.index = index;
    }

    public ShowFilterEvent(Throwable error) {
        this.error = error;
    }
}
