/*
 * Holds a hyperlink's relationship id, optional sound, target frame, tooltip, action and
 * invalid-URL strings.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdRef;

/**
 * The DrawingML element CT_Hyperlink; fields as its importer fills them.
 */
public class DrawingMLCTHyperlink extends DrawingMLObject {
    public DrawingMLCTEmbeddedWAVAudioFile snd;
    public DrawingMLCTOfficeArtExtensionList extLst;
    public RelationshipIdRef rid;
    public String invalidUrl;
    public String action;
    public String tgtFrame;
    public String tooltip;
    /**
     * These three are typed as Object, so reading them needs a runtime type check and cast.
     */
    public Object history;
    public Object highlightClick;
    public Object endSnd;
}
