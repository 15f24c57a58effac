/*
 * Constant interface holding the fixed button and panel sizes, two system colors, a few MSOColor
 * values and two precomputed square roots used by the drawing UI; implementing it, as
 * ShapeAdjustmentUtils does, lets a class use these names without qualifying them. Several size
 * constants share the same width and height but are separate Dimension objects, so compare them
 * with equals rather than ==.
 */
package com.tf.drawing.ui;

import com.tf.drawing.MSOColor;

import juvu.awt.Color;
import juvu.awt.Dimension;
import juvu.awt.SystemColor;

/***
 * The drawing ui constants.
 */
public interface DrawingUiConstants {

    /*
     * Sizes used for drawing ui.
     */
    public static final Dimension LARGE_BUTTON_SIZE_132x16 = new Dimension(132, 16);
    public static final Dimension SIZE_105x16 = new Dimension(105, 16);
    public static final Dimension SIZE_125x20 = new Dimension(125, 20);
    public static final Dimension SIZE_105x16_ALT = new Dimension(105, 16);
    public static final Dimension SIZE_45x52 = new Dimension(45, 52);
    public static final Dimension SIZE_45x52_ALT = new Dimension(45, 52);
    public static final Dimension SIZE_45x45 = new Dimension(45, 45);
    public static final Dimension SIZE_45x65 = new Dimension(45, 65);
    public static final Dimension SIZE_42x42 = new Dimension(42, 42);
    public static final Dimension SIZE_42x42_ALT = new Dimension(42, 42);
    public static final Dimension SIZE_45x65_ALT = new Dimension(45, 65);
    public static final Dimension SIZE_30x29 = new Dimension(30, 29);
    public static final Dimension SIZE_30x29_ALT = new Dimension(30, 29);
    public static final Dimension SIZE_30x29_ALT2 = new Dimension(30, 29);
    public static final Dimension SIZE_30x29_ALT3 = new Dimension(30, 29);
    public static final Dimension SIZE_45x45_ALT = new Dimension(45, 45);
    public static final Dimension SIZE_45x52_ALT2 = new Dimension(45, 52);
    public static final Dimension SIZE_45x52_ALT3 = new Dimension(45, 52);
    public static final Dimension SIZE_45x35 = new Dimension(45, 35);
    public static final Dimension SIZE_2x2 = new Dimension(2,2);

    /*
     * System colors.
     */
    public static final Color SYSTEM_COLOR_C = SystemColor.activeCaptionText;
    public static final Color SYSTEM_COLOR_F = SystemColor.inactiveCaptionText;

    /**
     * 회색 계열
     */
    public static final MSOColor GRAY_COLOR = new MSOColor(new Color(0x808080));

    /**
     * Built from a raw int value instead of a Color, unlike the gray constants around it; the int
     * is handed to MSOColor unchanged.
     */
    public static final MSOColor ACCENT_COLOR_A = new MSOColor(0x109901F1);

    public static final MSOColor ACCENT_COLOR_B = new MSOColor(0x106603F3);
    
    /**
     * 연한 회색 계열
     */
    
    public static final MSOColor LIGHT_GRAY_COLOR = new MSOColor(new Color(0xcbcbcb));

    /**
     * Math
     */
    public static final double HALF_SQRT3 = Math.sqrt(3.0) / 2.0;
    /**
     * Evaluated once when the interface initializes: HALF_SQRT3 is about 0.866 and SQRT2 about
     * 1.414, and ShapeAdjustmentUtils.getOffsetX returns them with either sign.
     */
    public static final double SQRT2 = Math.sqrt(2);
}
