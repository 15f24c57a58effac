/*
 * Models a preset shadow as a colour choice, a preset name string, a positive coordinate and a
 * positive fixed angle.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * The DrawingML element CT_PresetShadowEffect; fields as its importer fills them.
 */
public class DrawingMLCTPresetShadowEffect extends DrawingMLObject {
    /**
     * Wraps whichever single colour element the shadow gives; null if the importer sets none.
     */
    public DrawingMLEGColorChoice _EG_ColorChoice;
    public String prst;
    /**
     * dist and dir stay null when the importer leaves them unset.
     */
    public DrawingMLSTPositiveCoordinate dist;
    public DrawingMLSTPositiveFixedAngle dir;
}
