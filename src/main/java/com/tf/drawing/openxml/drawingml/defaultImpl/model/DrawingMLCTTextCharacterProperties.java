/*
 * Models run-level text formatting as the importer fills it: language strings, size, underline and
 * strike strings, spacing, proofing flags, fonts for four slots, line, fill, effects, highlight,
 * hyperlinks and extensions.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextNonNegativePoint;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextPoint;

/**
 * The DrawingML element CT_TextCharacterProperties; fields as its importer fills them.
 */
public class DrawingMLCTTextCharacterProperties extends DrawingMLObject {
    /**
     * Primitive booleans here default to false, so an unset flag reads the same as an explicit
     * false.
     */
    public boolean kumimoji;
    public String lang;
    public String altLang;
    public DrawingMLSTTextFontSize sz;
    /**
     * b and i are typed Object, so the importer may store any value there, and readers must check
     * its type before use.
     */
    public Object b;
    public Object i;
    public String u;
    public String strike;
    public DrawingMLSTTextNonNegativePoint kern;
    public String cap;
    public DrawingMLSTTextPoint spc;
    public boolean normalizeH;
    public DrawingMLSTPercentage baseline;
    public boolean noProof;
    public boolean dirty;
    public boolean err;
    public boolean smtClean;
    /**
     * Primitive int defaults to 0 when never set.
     */
    public int smtId;
    public String bmk;
    public DrawingMLCTLineProperties ln;
    /**
     * Fill and effect are group wrappers; each is null unless the importer sets it.
     */
    public DrawingMLEGFillProperties _EG_FillProperties;
    public DrawingMLEGEffectProperties _EG_EffectProperties;
    public DrawingMLCTColor highlight;
    /**
     * Underline line and fill are separate group fields, so either may be set without the other.
     */
    public DrawingMLEGTextUnderlineLine _EG_TextUnderlineLine;
    public DrawingMLEGTextUnderlineFill _EG_TextUnderlineFill;
    /**
     * One font per slot; each may be null independently.
     */
    public DrawingMLCTTextFont latin;
    public DrawingMLCTTextFont ea;
    public DrawingMLCTTextFont cs;
    public DrawingMLCTTextFont sym;
    public DrawingMLCTHyperlink hlinkClick;
    public DrawingMLCTHyperlink hlinkMouseOver;
    public DrawingMLCTOfficeArtExtensionList extLst;
}
