package com.fenvidor.android.drawing.view;

import android.graphics.Matrix;

import com.tf.drawing.IShape;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.TextFormat;
import com.fenvidor.android.common.app.ScreenConfig;

public final class ShapeMatrices {

    /**
     * Returned for every shape that needs no transform, so callers must not modify it.
     */
    public final static Matrix IDENTITY_MATRIX = new Matrix();

    /**
     * Return the matrix for flip and rotation
     * 
     * @param shape
     * @param width
     *            a width of the shape
     * @param height
     *            a height of the shape
     */
    public static Matrix getFlipRotateMatrix(IShape shape, float width, float height) {
        return getFlipRotateMatrix(shape, width, height, false);
    }

    /**
     * Return the matrix for flip and rotation.
     * 
     * @param shape
     * @param width
     * @param height
     * @param isInverted
     *            - If TRUE, an inverse transformation.
     */
    public static Matrix getFlipRotateMatrix(IShape shape, float width, float height, boolean isInverted) {

        boolean hf = shape.isFlipH();
        boolean vf = shape.isFlipV();
        double rotation = shape.getRotation();

        // Moves the center to the origin, flips, rotates, then moves back. For width 200 and
        // height 100 the pivot is (100, 50).
        if (hf || vf || rotation != 0) { // if need a conversion
            float xMove = width * 0.5f;
            float yMove = height * 0.5f;
            float xScale = hf ? -1 : 1;
            float yScale = vf ? -1 : 1;
            float ar = (float) rotation;
            // With exactly one flip F, R(-a)·F equals F·R(a), so the result is rotate-then-flip.
            // With both flips, F is a half turn, which commutes with rotation, so no change is
            // needed.
            if (hf ^ vf) {
                ar = -ar;
            }
            // Inversion negates the angle, except with exactly one flip, where the matrix is its own
            // inverse. The flips and the pivot stay the same.
            float ar2 = (isInverted && !(hf ^ vf)) ? -ar : ar;

            Matrix m = new Matrix();

            m.setTranslate(-xMove, -yMove);
            m.postScale(xScale, yScale);
            m.postRotate(ar2);
            m.postTranslate(xMove, yMove);

            return m;
        }
        return IDENTITY_MATRIX;
    }

    /**
     * Returns matrix for TEXT.
     * 
     * @param shape
     *            a shape who has a text. - It can be a auto shape or a text shape.
     * @param width
     *            the text element's width
     * @param height
     *            the text element's height
     */
    public static Matrix getTextMatrix(IShape shape, TextFormat textFormat, float width, float height) {
        // Angle = shape rotation (negated for exactly one flip) + ROTATION quarter turns + 180
        // when flipped vertically. Rotation 30 with ROTATION 1 and no flips gives 120 degrees
        // about the element center. No flip scale is applied.
        Matrix m = new Matrix();
        
        float ar = (float)shape.getRotation();
        boolean vf = shape.isFlipV();
        
        if (ar != 0) {
            boolean hf = shape.isFlipH();
            if (hf ^ vf) {
                ar = -ar;
            }
        }
        
        double tRotate = textFormat.getIntProperty(TextFormat.rotation);
        ar = (float) (ar + (tRotate * 90));
        
        if (vf) {
            ar = ar + 180;
        }
        
        float xMove = width * 0.5f;
        float yMove = height * 0.5f;
        m.postRotate(ar, xMove, yMove);
        
        return m;
    }
    
    /**
     * Returns matrix for OuterShadow.
     * 
     * @param shadowFormat
     * @param x
     * @param y
     * @param width
     * @param height
     * @param pixelsPerUnit
     * @param useInlineRotation
     */
    public static Matrix getShadowMatrix(OuterShadowFormat shadowFormat, float x, float y, float width, float height, float pixelsPerUnit, boolean useInlineRotation) {
        
        // get tx and ty.
        Matrix mtx = new Matrix();
        
        float sax = 0.5f;
        float say = 0.5f;
        // the point the shadow is transformed around
        float originX = (float) (shadowFormat.getDoubleProperty(OuterShadowFormat.SCALE_X) * width + (width * sax + x));
        float originY = (float) (shadowFormat.getDoubleProperty(OuterShadowFormat.SCALE_Y) * height + (height * say + y));
        float kx =   (float)shadowFormat.getDoubleProperty(OuterShadowFormat.SKEW_Y);
        float ky =   (float)shadowFormat.getDoubleProperty(OuterShadowFormat.KEY_DOUBLE_10);
        float ry =   (float)shadowFormat.getDoubleProperty(OuterShadowFormat.SKEW_X);
        float sy =   (float)shadowFormat.getDoubleProperty(OuterShadowFormat.KEY_DOUBLE_8);
        float persx= (float)shadowFormat.getDoubleProperty(OuterShadowFormat.BLUR_RADIUS);
        float persy= (float)shadowFormat.getDoubleProperty(OuterShadowFormat.ALPHA_FACTOR);
        
        // Any persy below -0.0002 becomes -0.0045, and any other negative value becomes -0.002.
        // Zero and positive values are kept.
        if (persy < -0.0002f) {
            persy = -0.0045f;
        } else if (persy < 0) {
            persy = -0.002f;
        }
        int tx = (int) (shadowFormat.getIntProperty(OuterShadowFormat.OFFSET_X) * pixelsPerUnit);
        int ty = (int) (shadowFormat.getIntProperty(OuterShadowFormat.OFFSET_Y) * pixelsPerUnit);

        if (useInlineRotation) {
            int coord = shadowFormat.getIntProperty(OuterShadowFormat.KEY_INT_0);
            
            if (coord == 1) {
                // With TYPE 1, the second offsets are used as they are, not multiplied by
                // pixelsPerUnit. With TYPE 5 the offsets are negated.
                tx = shadowFormat.getIntProperty(OuterShadowFormat.KEY_INT_3);
                ty = shadowFormat.getIntProperty(OuterShadowFormat.KEY_INT_4);
            } else if (coord == 5) {
                tx = tx * -1;
                ty = ty * -1;
            }
        }
        // 914400 EMUs per inch
        float[] matrix = new float[] {
            kx, ky, tx * ScreenConfig.averageDpi / 914400.0f,
            ry, sy, ty * ScreenConfig.averageDpi / 914400.0f,
            persx, persy, 1
        };
        mtx.setValues(matrix);
        
        // Wrapping the matrix in these translations makes scale, skew and perspective act around
        // the origin point instead of (0, 0).
        mtx.preTranslate(-originX, -originY);
        mtx.postTranslate(originX, originY);
        
        return mtx;
    }
}
