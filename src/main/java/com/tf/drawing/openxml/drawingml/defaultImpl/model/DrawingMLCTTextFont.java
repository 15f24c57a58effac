/*
 * Models a text font as a typeface name with optional panose, pitch family and charset values.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPanose;

/**
 * a:latin, a:ea, a:cs and the like.
 */
public class DrawingMLCTTextFont extends DrawingMLObject {
    public String typeface;
    public DrawingMLSTPanose panose;
    /**
     * Boxed Byte, so null marks an unset value; a Java byte is signed, from -128 to 127.
     */
    public Byte pitchFamily;
    public Byte charset;
}
