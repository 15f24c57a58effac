package com.tf.show.doc.text;

/**
 * An editing record for an element of a document.
 */
public final class EditRecord {

    public int startOffset;
    public int endOffset;
    public AttributeMap attributes;
    public boolean removed;

    final AbstractDocument document;

    /**
     * Only the owning document is fixed here; offsets, attributes and removed are set afterwards.
     */
    public EditRecord(AbstractDocument abstractDocument) {
    	this.document = abstractDocument;
    }
}
