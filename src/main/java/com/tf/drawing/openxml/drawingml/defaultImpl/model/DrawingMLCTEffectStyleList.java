package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_EffectStyleList; fields as its importer fills them.
 */
public class DrawingMLCTEffectStyleList extends DrawingMLObject {
    public ArrayList<DrawingMLCTEffectStyleItem> effectStyles = new ArrayList<DrawingMLCTEffectStyleItem>();

    public final void addEffectStyle(DrawingMLCTEffectStyleItem item) {
        effectStyles.add(item);
    }
}
