/*
 * Models paragraph formatting: three spacing values, four bullet groups, tab stops, default run
 * properties, margins, level, indent, alignment strings, default tab size and break flags.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;

/**
 * The DrawingML element CT_TextParagraphProperties; fields as its importer fills them.
 */
public class DrawingMLCTTextParagraphProperties extends DrawingMLObject {
    /**
     * Each spacing field wraps one spacing object whose concrete type is whatever the importer
     * stores.
     */
    public DrawingMLCTTextSpacing lnSpc;
    public DrawingMLCTTextSpacing spcBef;
    public DrawingMLCTTextSpacing spcAft;
    /**
     * The four bullet groups are independent, so each may be set or null on its own.
     */
    public DrawingMLEGTextBulletColor _EG_TextBulletColor;
    public DrawingMLEGTextBulletSize _EG_TextBulletSize;
    public DrawingMLEGTextBulletTypeface _EG_TextBulletTypeface;
    public DrawingMLEGTextBullet _EG_TextBullet;
    public DrawingMLCTTextTabStopList tabLst;
    /**
     * Default run properties applied within this paragraph; null if the importer sets none.
     */
    public DrawingMLCTTextCharacterProperties defRPr;
    public DrawingMLCTOfficeArtExtensionList extLst;
    public DrawingMLSTTextMargin marL;
    public DrawingMLSTTextMargin marR;
    public DrawingMLSTTextIndentLevelType lvl;
    public DrawingMLSTTextIndent indent;
    /**
     * algn and fontAlgn stay raw strings; this class does no mapping.
     */
    public String algn;
    public DrawingMLSTCoordinate32 defTabSz;
    /**
     * Primitive booleans: an unset value reads as false, the same as an explicit false.
     */
    public boolean rtl;
    public boolean eaLnBrk;
    public String fontAlgn;
    public boolean latinLnBrk;
    public boolean hangingPunct;
}
