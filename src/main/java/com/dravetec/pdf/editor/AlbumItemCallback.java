package com.dravetec.pdf.editor;

/** The author question of an annotation: the document that gets the author and the page view that asked. */
public class AlbumItemCallback {
    public final Object doc;
    public final Object pageView;

    public AlbumItemCallback(Object doc, Object pageView) {
        this.doc = doc;
        this.pageView = pageView;
    }
}
