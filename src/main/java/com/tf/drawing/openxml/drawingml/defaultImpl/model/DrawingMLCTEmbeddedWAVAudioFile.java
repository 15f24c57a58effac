package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdRef;

/**
 * The DrawingML element CT_EmbeddedWAVAudioFile; fields as its importer fills them.
 */
public class DrawingMLCTEmbeddedWAVAudioFile extends DrawingMLObject {
    public RelationshipIdRef rembed;
    public String name;
    public Boolean builtIn;
}
