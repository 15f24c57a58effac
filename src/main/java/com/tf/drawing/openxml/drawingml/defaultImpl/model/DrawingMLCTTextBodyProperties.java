/*
 * Models text body properties as the importer fills them: warp, autofit, 3D scene and text,
 * rotation, overflow and wrap strings, four 32-bit coordinates, column settings, anchoring and
 * flags.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

/**
 * The DrawingML element CT_TextBodyProperties; fields as its importer fills them.
 */
public class DrawingMLCTTextBodyProperties extends DrawingMLObject {
    public DrawingMLCTPresetTextShape prstTxWarp;
    /**
     * Stored through its group type rather than one concrete autofit class, so whichever variant
     * the importer finds fits here.
     */
    public DrawingMLEGTextAutofit _EG_TextAutofit;
    public DrawingMLCTScene3D scene3d;
    public DrawingMLEGText3D _EG_Text3D;
    public DrawingMLCTOfficeArtExtensionList extLst;
    public DrawingMLSTAngle rot;
    /**
     * Primitive boolean defaults to false, so an absent attribute looks the same as an explicit
     * false; the same holds for rtlCol, fromWordArt, anchorCtr, forceAA, upright and compatLnSpc.
     */
    public boolean spcFirstLastPara;
    /**
     * vertOverflow, horzOverflow, wrap and anchor stay raw strings; no conversion happens in this
     * class.
     */
    public String vertOverflow;
    public String horzOverflow;
    public DrawingMLSTTextVerticalType vert;
    public String wrap;
    /**
     * All four share the 32-bit coordinate type; each stays null when the importer leaves that
     * value unset.
     */
    public DrawingMLSTCoordinate32 lIns;
    public DrawingMLSTCoordinate32 tIns;
    public DrawingMLSTCoordinate32 rIns;
    public DrawingMLSTCoordinate32 bIns;
    /**
     * numCol and spcCol are reference types, so null means no column settings were parsed.
     */
    public DrawingMLSTTextColumnCount numCol;
    public DrawingMLSTPositiveCoordinate32 spcCol;
    public boolean rtlCol;
    public boolean fromWordArt;
    public String anchor;
    public boolean anchorCtr;
    public boolean forceAA;
    public boolean upright;
    public boolean compatLnSpc;
}
