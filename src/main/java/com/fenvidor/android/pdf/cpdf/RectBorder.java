/*
 * Adds a closed rectangular stroke outline around a given rect to a render list, only while the
 * private enabled flag is set.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

public final class RectBorder extends PathShape {
   private static boolean enabled = false;

   private RectBorder(XYRect rect, int color, float width, Path path, int cap, int join) {
      super(rect, -7829368, 2.0833333F, path, 2, 3, null, null, null);
   }

   public static void addRectBorder(Vector<RenderElement> elements, XYRect rect) {
      if (enabled) {
         // The path runs from (x, y) through (x + width, y), the far corner and (x, y + height),
         // then closes, and is stroked at a quarter of full alpha with blend mode 0.
         Path path = new Path();
         path.moveTo((float)rect.x, (float)rect.y);
         path.lineTo((float)(rect.x + rect.width), (float)rect.y);
         path.lineTo((float)(rect.x + rect.width), (float)(rect.y + rect.height));
         path.lineTo((float)rect.x, (float)(rect.y + rect.height));
         path.close();
         RenderElement border = new RectBorder(rect, -7829368, 2.0833333F, path, 2, 3);
         border.setStrokeAlpha(0.25D);
         border.setBlendMode(0);
         elements.addElement(border);
      }
   }
}
