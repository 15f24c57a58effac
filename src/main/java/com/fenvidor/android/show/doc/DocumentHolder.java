package com.fenvidor.android.show.doc;

/**
 * Holds the viewer's current document. SlideController creates it empty; the import listener sets
 * slideDocument once the importer has set up the session, so it stays null until then.
 */
public final class DocumentHolder {

	public volatile SlideDocument slideDocument;
}
