/*
 * Adds rendering and font or PDF-export entry points to NativeInterface. Each draw overload takes
 * a NativeDocument, reads its document type and id, and passes them with its target to a matching
 * native method. The targets are a Bitmap with zoom and translation, a Canvas with size, offsets,
 * density and zoom level, or a Surface with canvas and display sizes. A single blockDraw flag,
 * false by default, makes all three overloads return without drawing while it is set.
 */
package com.fenvidor.android.ni;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.CancellationSignal;
import android.view.Surface;

import com.tf.ni.NativeDocument;
import com.tf.ni.NativeInterface;

public abstract class AndroidInterface extends NativeInterface {

  private boolean blockDraw;

      private native void drawWithBitmap(int docType, int docId, Bitmap bitmap, float zoom, float tx, float ty, float width, float height, float lineHeight);
          private native void drawWithCanvas(int docType, int docId, Canvas canvas, int canvasWidth, int canvasHeight, int offsetX, int offsetY, int displayDensity, int zoomLevel);
          private native void drawWithSurface(int docType, int docId, Surface surface, int canvasWidth, int canvasHeight, int displayWidth, int displayHeight);
          
          /**
           * The last argument, dpi, goes into the native method's final float parameter, which is
           * named lineHeight there.
           */
          public void draw(NativeDocument nativeDocument, Bitmap bitmap, float zoom, float tx, float ty, float width, float height, float dpi) {
                          if (!this.blockDraw) {
                                              drawWithBitmap(nativeDocument.getDocType(), nativeDocument.getDocId(), bitmap, zoom, tx, ty, width, height, dpi);
                          }
          }
                      
                      public void draw(NativeDocument nativeDocument, Canvas canvas, int canvasWidth, int canvasHeight, int offsetX, int offsetY, int displayDensity, int zoomLevel) {
                                      if (!this.blockDraw) {
                                                          drawWithCanvas(nativeDocument.getDocType(), nativeDocument.getDocId(), canvas, canvasWidth, canvasHeight, offsetX, offsetY, displayDensity, zoomLevel);
                                      }
                      }
                                  
                                  public void draw(NativeDocument nativeDocument, Surface surface, int canvasWidth, int canvasHeight, int displayWidth, int displayHeight) {
                                                  if (!this.blockDraw) {
                                                                      drawWithSurface(nativeDocument.getDocType(), nativeDocument.getDocId(), surface, canvasWidth, canvasHeight, displayWidth, displayHeight);
                                                  }
                                  }
                              
                              /**
                               * Takes effect at the next draw call, because each overload checks
                               * the flag only before it enters native code; a native draw already
                               * under way is not stopped by it.
                               */
                              public void setBlockDraw(boolean blockDraw) {
                                              this.blockDraw = blockDraw;
                              }
                          
                          public native boolean isFontUpdated();

        /**
         * Takes the document type and id pair directly, the same pair the draw overloads read from
         * a NativeDocument, plus the page indices to save and a CancellationSignal; the meaning of
         * the int result is defined on the native side.
         */
        public native int savePDFPages(int docType, int docId, String filePath, int[] pages, boolean pagesAtOnce, CancellationSignal cancellationSignal);
            public native void updateFont();
    
}
