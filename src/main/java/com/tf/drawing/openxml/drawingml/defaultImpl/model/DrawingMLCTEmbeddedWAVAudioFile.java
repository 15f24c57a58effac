package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_EmbeddedWAVAudioFile; fields as its importer fills them.
 */
public class DrawingMLCTEmbeddedWAVAudioFile extends DrawingMLObject {
    public EmbedRelationshipRef rembed;
    public String name;
    public boolean builtIn;
}
