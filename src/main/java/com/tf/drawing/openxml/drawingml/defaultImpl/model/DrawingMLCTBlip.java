package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_Blip; fields as its importer fills them.
 */
public class DrawingMLCTBlip extends DrawingMLObject {
    public ArrayList<DrawingMLCTBlipSequenceChoice> _CT_BlipSequenceChoices = new ArrayList<DrawingMLCTBlipSequenceChoice>();
    public DrawingMLCTOfficeArtExtensionList extLst;
    public String cstate;
    public String embed;
    public Integer blipIndex;

    /** The index of the picture in the blip store, or -1 when there is none. */
    public final int getImageIndex() {
        return blipIndex != null ? blipIndex.intValue() : -1;
    }
}
