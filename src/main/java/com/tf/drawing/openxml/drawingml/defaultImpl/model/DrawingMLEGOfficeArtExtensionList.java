package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element EG_OfficeArtExtensionList; fields as its importer fills them.
 */
public class DrawingMLEGOfficeArtExtensionList extends DrawingMLObject {
    public ArrayList<DrawingMLCTOfficeArtExtension> exts = new ArrayList<DrawingMLCTOfficeArtExtension>();

    public final void addExtension(DrawingMLCTOfficeArtExtension item) {
        exts.add(item);
    }
}
