/*
 * Static helpers that read shape properties for the 3D conversion: an extrusion depth in twips, an
 * RGBA fill colour, the effective shape type, and which cap property groups are defined.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import juvu.awt.Color;

public final class Shape3DUtils {

    /**
     * Reads the lightAngle property as EMU and returns it as rounded twips; the shape must have a
     * 3D format.
     */
    public static int getExtrusionDepth(IShape shape) {
        Shape3DFormat s3dfmt = shape.getShape3DFormat();
        long lightAngle = s3dfmt.getLongProperty(Shape3DFormat.lightAngle);
        String extrusionDepthStr = Long.toString(lightAngle);
        int extrusionDepth = Math.round( CSS2UnitValue.toTwips(extrusionDepthStr, CSS2UnitValue.Unit.emu) );
            return extrusionDepth;
    }
    /**
     * Returns red, green, blue and alpha in 0..1. When secondaryIntKey is 0, the fill colour is
     * resolved against the shape and scaled, so red 128 becomes about 0.502; any other value gets
     * a fixed 0.5, 0.5, 1.0. Alpha comes from startOpacityKey in both cases.
     */
    public static float[] getFillColorArray(IShape workingShape) {
        float[] color = new float[4];
        FillFormat fill = workingShape.getFillFormat();
        if (fill.getIntProperty(FillFormat.secondaryIntKey) == 0) {
            Color bgColor = fill.getColor().toColor(workingShape);
            Color roundedBgColor = bgColor;
            int r = roundedBgColor.getRed();
            int g = roundedBgColor.getGreen();
            int b = roundedBgColor.getBlue();
            color[0] = (r == 0) ? 0 : (float)r / 255;
            color[1] = (g == 0) ? 0 : (float)g / 255;
            color[2] = (b == 0) ? 0 : (float)b / 255;
            color[3] = (float)fill.getDoubleProperty(FillFormat.startOpacityKey);
        } else {
            // other fill types get a fixed color
            color[0] = 0.5f;
            color[1] = 0.5f;
            color[2] = 1.0f;
            color[3] = (float)fill.getDoubleProperty(FillFormat.startOpacityKey);
        }
        return color;
    }

    public static int getEffectiveShapeType(IShape s) {
        int stype = s.getShapeType();
        // Type 999 is replaced by the ORIGINAL_SHAPE_TYPE_KEY additional property, unboxed to int.
        if (stype == 999) {
            stype = (Integer) s.getAdditionalProperty(IShape.ORIGINAL_SHAPE_TYPE_KEY);
        }
        return stype;
    }
    /**
     * When first is true, checks bevelDepth or depthValue, the group behind the start cap; when
     * false, checks contourWidth or extrusionHeight, the group behind the end cap.
     */
    public static boolean isShape3DDefined(IShape _shape, boolean first) {
        Shape3DFormat s3dfmt = _shape.getShape3DFormat();
        if (first) {
            return s3dfmt.isDefined_LongProperty(Shape3DFormat.bevelDepth) || s3dfmt.isDefined_LongProperty(Shape3DFormat.depthValue);
        } else {
            return s3dfmt.isDefined_LongProperty(Shape3DFormat.contourWidth) || s3dfmt.isDefined_LongProperty(Shape3DFormat.extrusionHeight);
        }
    }
}
