/*
 * Base for objects that draw an annotation's shapes and write its appearance content;
 * forAnnotation picks TextContentWriter for FreeTextAnnot, BorderDrawer for SquareCircleAnnot and
 * null for any other annotation, and toBytes runs writeTo into an in-memory buffer.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class AppearanceStream {
   Annotation annotation;

   public abstract Vector<RenderElement> buildShapes(XYRect rect, int mode, boolean flag);

   public abstract void writeTo(DataOutputStream out) throws IOException;

   public static AppearanceStream forAnnotation(Annotation annot) {
      if (annot instanceof FreeTextAnnot) {
         return new TextContentWriter(annot);
      } else {
         return (AppearanceStream)(annot instanceof SquareCircleAnnot ? new BorderDrawer(annot) : null);
      }
   }

   /**
    * Returns null rather than throwing when writeTo fails, so callers must handle a null result.
    */
   public final byte[] toBytes() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         this.writeTo(out);
         out.flush();
         out.close();
         return bytes.toByteArray();
      } catch (Exception e) {
         return null;
      }
   }

   public AppearanceStream(Annotation annotation) {
      this.annotation = annotation;
   }
}
