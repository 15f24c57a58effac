package com.tf.show.doc.external;

import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.binaryrecord.ExOleObjStg;

/** An embedded or linked OLE object of a binary presentation: its object container and storage. */
public class ExternalOLEObject extends ExternalObject {
    private static final long serialVersionUID = 1L;

    public final MContainer container;

    public final ExOleObjStg storage;

    public ExternalOLEObject(MContainer container, ExOleObjStg storage) {
        this.container = container;
        this.storage = storage;
    }

    @Override
    public Object clone() {
        return new ExternalOLEObject(container, storage);
    }
}
