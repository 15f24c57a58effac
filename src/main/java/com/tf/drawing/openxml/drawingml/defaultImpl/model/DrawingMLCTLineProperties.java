/*
 * Describes a line's width, cap, compound and alignment settings plus its fill, dash and join
 * choices, end decorations and extensions.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

/**
 * a:ln.
 */
public class DrawingMLCTLineProperties extends DrawingMLObject {
    public DrawingMLSTLineWidth w;
    public String cap;
    public String cmpd;
    public String algn;
    public DrawingMLEGLineFillProperties _EG_LineFillProperties;
    public DrawingMLEGLineDashProperties _EG_LineDashProperties;
    public DrawingMLEGLineJoinProperties _EG_LineJoinProperties;
    /**
     * headEnd and tailEnd share one type; each stays null when not set.
     */
    public DrawingMLCTLineEndProperties headEnd;
    public DrawingMLCTLineEndProperties tailEnd;
    public DrawingMLCTOfficeArtExtensionList extLst;
}
