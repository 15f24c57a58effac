/*
 * Static helpers that each parse one VML shape attribute string and store the result on the given
 * AutoShape under its own key. The attributes covered are adjust values, path, formulas, handles,
 * fill, line join, stroke and fill flags, clip, connection points, guides and the text box. No
 * helper reads what another wrote, and the class keeps no state beyond the three delimiter
 * patterns.
 */
package com.tf.drawing;

import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlUtil;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

public final class VmlShapeParser {
   /**
    * Quoted with Pattern.quote so String.split treats the character literally; an unquoted pipe
    * would be regex alternation.
    */
   public static final String PIPE_DELIMITER;
   public static final String SEMICOLON_DELIMITER;
   public static final String COLON_DELIMITER;

   public static void setAdjustValues(AutoShape shape, String str) {
      int[] vals = VmlUtil.parseIntArray(str);

      for(int i = 0; i < vals.length; ++i) {
         shape.setOwnAdjustValue(i, vals[i]);
      }

   }

   public static void setPath(AutoShape shape, String pathData) {
      VmlPath path = new VmlPath(pathData);
      shape.setOwnObjectProperty(IShape.PATH, path);
   }

   public static void setFormulas(AutoShape shape, String[] equations) {
      int size = equations.length;
      Formula[] formulas = new Formula[size];

      for(int i = 0; i < size; ++i) {
         Formula formula = new Formula();
         formula.setEquation(equations[i]);
         formulas[i] = formula;
      }

      shape.setOwnObjectProperty(IShape.FORMULAS, formulas);
   }

   public static void setAdjustHandles(AutoShape shape, String[] handles) {
      int size = handles.length;
      AdjustHandle[] hArr = new AdjustHandle[size];

      for(int i = 0; i < size; ++i) {
         AdjustHandle h = new AdjustHandle();
         // position:switch:polar:xrange:yrange
         String[] p = handles[i].split(COLON_DELIMITER);
         // split drops trailing empty fields, so "#0,topLeft:::0,10800" yields four parts and the
         // missing y range becomes an empty string.
         int pn = p.length;
         String pos = pn > 0 ? p[0] : "";
         String _switch = pn > 1 ? p[1] : "";
         String polar = pn > 2 ? p[2] : "";
         String xrange = pn > 3 ? p[3] : "";
         String yrange = pn > 4 ? p[4] : "";
         if (pos.length() > 0) {
            Argument[] pa = VmlUtil.parseArguments(pos, ",");
            // Any other argument count leaves both coordinates unset.
            if (pa.length == 1) {
               h.x = pa[0];
            } else if (pa.length == 2) {
               h.x = pa[0];
               h.y = pa[1];
            }
         }

         // Any non-empty switch text, even "false", turns switching on.
         if (_switch.length() > 0) {
            h.switching = true;
         }

         // A polar centre takes precedence and the ranges are then ignored. Fewer than two centre
         // arguments only logs to standard error and leaves handleType unchanged.
         if (polar.length() > 0) {
            Argument[] pl = VmlUtil.parseArguments(polar, ",");
            if (pl.length < 2) {
               System.err.println("polar: " + polar);
            } else {
               h.handleType = 3;
               h.cx = pl[0];
               h.cy = pl[1];
            }
         } else if (xrange.length() > 0) {
            if (yrange.length() <= 0) {
               h.handleType = 0;
               h.xRange = VmlUtil.parseRange(xrange);
            } else {
               h.handleType = 2;
               h.xRange = VmlUtil.parseRange(xrange);
               h.yRange = VmlUtil.parseRange(yrange);
            }
         } else if (yrange.length() <= 0) {
            h.handleType = 2;
         } else {
            h.handleType = 1;
            h.yRange = VmlUtil.parseRange(yrange);
         }

         hArr[i] = h;
      }

      shape.setOwnObjectProperty(IShape.ADJUST_HANDLES, hArr);
   }

   public static void setFill(AutoShape shape, String fill) {
      FillFormat fillFormat = new FillFormat();
      boolean b = VmlUtil.isTrue(fill);
      fillFormat.setFilled(b);
      // A fresh FillFormat carrying only the filled flag is stored as the shape's own value.
      shape.putOwnValue(IShape.FILL_FORMAT, fillFormat);
   }

   public static void setLineJoin(AutoShape shape, String join) {
      LineFormat lineFormat = new LineFormat();
      // Join names map round to 2, bevel to 0 and miter to 1, stored through setTail; any other
      // value, null included, stores nothing.
      int type = -1;
      if ("round".equals(join)) {
         type = 2;
      } else if ("bevel".equals(join)) {
         type = 0;
      } else if ("miter".equals(join)) {
         type = 1;
      }

      if (type >= 0) {
         lineFormat.setTail(type);
         shape.putOwnValue(IShape.LINE_FORMAT, lineFormat);
      }

   }

   public static void setStroked(AutoShape shape, String value) {
      boolean stroked = VmlUtil.isTrue(value);
      shape.setOwnBooleanProperty(IShape.STROKED, stroked);
   }

   public static void setFilled(AutoShape shape, String value) {
      boolean filled = VmlUtil.isTrue(value);
      shape.setOwnBooleanProperty(IShape.FILLED, filled);
   }

   public static void setShapeClip(AutoShape shape, String clip) {
      // Only "none" (-1) and "rect" (0) are recognised; other values leave SHAPE_CLIP untouched.
      if ("none".equals(clip)) {
         shape.putOwnValue(IShape.SHAPE_CLIP, -1);
      } else if ("rect".equals(clip)) {
         shape.putOwnValue(IShape.SHAPE_CLIP, 0);
      }

   }

   public static void setPoints(AutoShape shape, String pointList) {
      // points are separated by ';', coordinates by ','
      StringTokenizer st = new StringTokenizer(pointList, ";");
      // StringTokenizer skips empty tokens, so the count matches the loop's iterations even for
      // "a,b;;c,d".
      int num = st.countTokens();
      ArgumentPoint[] points = new ArgumentPoint[num];
      int i = 0;

      while(st.hasMoreTokens()) {
         String token = st.nextToken();
         // A token without a comma makes indexOf return -1, and substring(0, -1) then throws
         // StringIndexOutOfBoundsException.
         int idx = token.indexOf(",");
         String x = token.substring(0, idx);
         String y = token.substring(idx + 1);
         ArgumentPoint point = new ArgumentPoint(x, y);
         points[i] = point;
         ++i;
      }

      shape.putOwnValue(IShape.CONNECT_POINTS, points);
   }

   public static void setGuides(AutoShape shape, String guides) {
      int[] intArray = VmlUtil.parseIntArray(guides);
      shape.putOwnValue(IShape.GUIDES, intArray);
   }

   public static void setTextBoxRect(AutoShape shape, String tbr) {
      TextBoxRect textBoxRect = new TextBoxRect(tbr);
      shape.putOwnValue(IShape.TEXTBOX_RECT, textBoxRect);
   }

   static {
      PIPE_DELIMITER = Pattern.quote("|");
      SEMICOLON_DELIMITER = Pattern.quote(";");
      COLON_DELIMITER = Pattern.quote(":");
   }
}
