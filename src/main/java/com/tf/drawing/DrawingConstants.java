/*
 * Shared drawing defaults that implementing classes inherit as constants, each computed once when
 * the interface initialises.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.UnitConverter;
import com.tf.drawing.vml.ArgumentPoint;

import juvu.awt.Color;

public interface DrawingConstants {
   /**
    * Only two base colours exist: text, fill, shadow and back colours are white, line and stroke
    * colours black.
    */
   int DEFAULT_TEXT_COLOR = ShapeUtil.colorToInt(Color.WHITE);
   int DEFAULT_LINE_COLOR = ShapeUtil.colorToInt(Color.BLACK);
   int DEFAULT_FILL_COLOR = DEFAULT_TEXT_COLOR;
   int DEFAULT_SHADOW_COLOR = DEFAULT_FILL_COLOR;
   int DEFAULT_STROKE_COLOR = DEFAULT_LINE_COLOR;
   int DEFAULT_BACK_COLOR = DEFAULT_SHADOW_COLOR;
   int TEXT_LEFT_INSET = UnitConverter.emuToTwips((int) UnitConverter.inchesToEmu(0.1));
   int TEXT_TOP_INSET = UnitConverter.emuToTwips((int) UnitConverter.inchesToEmu(0.05));
   int TEXT_RIGHT_INSET = UnitConverter.emuToTwips((int) UnitConverter.inchesToEmu(0.1));
   int TEXT_BOTTOM_INSET = UnitConverter.emuToTwips((int) UnitConverter.inchesToEmu(0.05));
   int ARROW_HEAD_WIDTH = UnitConverter.emuToTwips((int) UnitConverter.inchesToEmu(0.125));
   int ARROW_HEAD_LENGTH = UnitConverter.emuToTwips((int) UnitConverter.inchesToEmu(0.125));
   /**
    * On a 0 to 21600 grid these are the top, left, bottom and right edge midpoints;
    * CONNECTION_ANGLES pairs with them by index.
    */
   ArgumentPoint[] CONNECTION_SITES = {new ArgumentPoint(10800, 0), new ArgumentPoint(0, 10800), new ArgumentPoint(10800, 21600), new ArgumentPoint(21600, 10800)};
   int[] CONNECTION_ANGLES = {270, 180, 90, 0};
}
