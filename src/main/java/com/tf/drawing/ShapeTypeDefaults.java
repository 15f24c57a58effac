/*
 * Seeds an AutoShape with built-in defaults chosen by its numeric shape type, such as path, fill
 * and stroke flags, adjust values and, for type 2, handles, text box and formulas. The arrays it
 * sets are built once in the static block, so every matching shape shares the same instances.
 * Types without a case get nothing from the switch, and effect types get EFFECT_ENABLED turned off
 * afterwards.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

public final class ShapeTypeDefaults implements DrawingConstants {
   /**
    * Shared by every type-2 shape; changing an element changes them all.
    */
   private static final AdjustHandle[] DEFAULT_HANDLES = new AdjustHandle[1];
   private static final TextBoxRect DEFAULT_TEXT_RECT;
   private static final Formula[] DEFAULT_FORMULAS;
   private static final ArgumentPoint[] DEFAULT_POINTS;

   public static final void applyShapeTypeDefaults(AutoShape autoShape) {
      int autoShapeType = autoShape.getShapeType();
      switch(autoShapeType) {
      case 20:
         autoShape.setOwnObjectProperty(IShape.PATH, ShapePath.line);
         autoShape.setOwnBooleanProperty(IShape.FILLED, false);
         autoShape.setOwnBooleanProperty(IShape.STROKED, true);
         // Connection points at the two opposite corners of the 0 to 21600 grid.
         autoShape.setOwnObjectProperty(IShape.CONNECT_POINTS, DEFAULT_POINTS);
         break;
      case 75:
      case 201:
      case 202:
         autoShape.setOwnObjectProperty(IShape.PATH, ShapePath.rectangle);
         break;
      case 3:
         autoShape.setOwnObjectProperty(IShape.PATH, ShapePath.ellipse);
         break;
      case 1:
         autoShape.setOwnObjectProperty(IShape.PATH, ShapePath.rectangle);
         break;
      case 2:
         autoShape.setOwnObjectProperty(IShape.PATH, ShapePath.roundRectangle);
         // Adjust value 0 feeds formula "val #0". With 3600, @1 is 3600 × 2929 / 10000, about
         // 1054. The text box then runs from @1 on the left and top to width minus @1 and height
         // minus @1.
         autoShape.setOwnAdjustValue(0, 3600);
         autoShape.setOwnObjectProperty(IShape.ADJUST_HANDLES, DEFAULT_HANDLES);
         autoShape.setOwnObjectProperty(IShape.TEXTBOX_RECT, DEFAULT_TEXT_RECT);
         autoShape.setOwnObjectProperty(IShape.FORMULAS, DEFAULT_FORMULAS);
         break;
      case 0:
         autoShape.setOwnBooleanProperty(IShape.STROKED, true);
         break;
      case 19:
         autoShape.setOwnObjectProperty(IShape.PATH, ShapePath.arc);
         // ArcPath reads its start and end angles in 65536ths of a degree, where the DrawingML
         // preset gives 60000ths: the quarter from the top (-90) to the right (0).
         autoShape.setOwnAdjustValue(0, -90 * 65536);
         autoShape.setOwnAdjustValue(1, 0);
         autoShape.setOwnBooleanProperty(IShape.STROKED, true);
      }

      if (ShapeTypeUtil.isEffectType(autoShape.getShapeType())) {
         autoShape.setOwnBooleanProperty(IShape.EFFECT_ENABLED, false);
      }

   }

   static {
      AdjustHandle handle = new AdjustHandle();
      Argument arg1 = Argument.parse("#0");
      Argument arg2 = Argument.parse("TopLeft");
      handle.x = arg1;
      handle.y = arg2;
      handle.handleType = 0;
      // Handle type 0 with only an x range: the handle follows adjust value 0 horizontally between
      // 0 and 10800 while y stays at TopLeft.
      handle.xRange = new Range(new Argument(0), new Argument(10800));
      handle.switching = true;
      DEFAULT_HANDLES[0] = handle;
      DEFAULT_TEXT_RECT = new TextBoxRect("@1,@1,@2,@3");
      DEFAULT_FORMULAS = new Formula[4];
      Formula f = new Formula(Equation.parse("val #0"));
      DEFAULT_FORMULAS[0] = f;
      f = new Formula(Equation.parse("prod @0 2929 10000"));
      DEFAULT_FORMULAS[1] = f;
      f = new Formula(Equation.parse("sum width 0 @1"));
      DEFAULT_FORMULAS[2] = f;
      f = new Formula(Equation.parse("sum height 0 @1"));
      DEFAULT_FORMULAS[3] = f;
      DEFAULT_POINTS = new ArgumentPoint[2];
      ArgumentPoint pointStart = new ArgumentPoint(0, 0);
      ArgumentPoint pointEnd = new ArgumentPoint(21600, 21600);
      DEFAULT_POINTS[0] = pointStart;
      DEFAULT_POINTS[1] = pointEnd;
   }
}
