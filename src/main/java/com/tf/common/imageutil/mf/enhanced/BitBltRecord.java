/*
 * Parses a bit-block-transfer record into destination, source, transform and bitmap-size fields.
 * It configures the shared GdiBitmapDecoder and lets it read the bitmap bytes. draw then passes
 * the destination rectangle, the decoder, a fixed raster code and the color read from the record
 * to the renderer. The four source arguments are passed as zeros rather than the fields read here.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.metafile.data.Transform;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class BitBltRecord extends BaseRecord {

    int xformHeight;
    int srcWidth;
    int xformWidth;
    int srcHeight;
    ArgbColor dib;

    int bmiSize;
    int bmiOffset;
    int rop;

    IntRect bounds;
    int destX;
    int destY;
    int destWidth;
    int destHeight;
    byte stretchMode;
    byte usage;
    int bkColorMode;
    int srcX;
    int srcY;
    Transform xform;
    /**
     * Supplied by the constructor and filled during read; draw hands the same instance to the
     * renderer, so read must run first.
     */
    GdiBitmapDecoder gdiState;
    public BitBltRecord (GdiBitmapDecoder dgs) {
        gdiState = dgs;
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        System.err.println ("Not implemented yet");
        renderer.drawImage (destX, destY, destWidth, destHeight, 0, 0, 0, 0, gdiState, 0x00CC0020, dib);
    }
    /**
     * <pre>
     * typedef struct tagEMRBITBLT{
     *   EMR   emr;
     *   RECTL  rclBounds;
     *   LONG xDest;
     *   LONG yDest;
     *   LONG cxDest;
     *   LONG cyDest; 
     *   DWORD dwRop;
     *   LONG xSrc;
     *   LONG ySrc;
     *   XFORM xformSrc;
     *   COLORREF crBkColorSrc;
     *   DWORD iUsageSrc;
     *   DWORD offBmiSrc;
     *   DWORD cbBmiSrc;
     *   DWORD offBitsSrc;
     *   DWORD cbBitsSrc;
     * }EMRBITBLT, *PEMRBITBLT;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        bounds = emfin.readRect ();
        destX = emfin.readInt ();
        destY = emfin.readInt ();
        destWidth = emfin.readInt ();
        destHeight = emfin.readInt ();
        // Two bytes are read and dropped, then usage and stretchMode take one byte each, four
        // bytes in all before srcX.
        emfin.readByte ();
        emfin.readByte ();
        usage = emfin.readByte ();
        stretchMode = emfin.readByte ();
        srcX = emfin.readInt ();
        srcY = emfin.readInt ();
        // Transform is built from the stream at this point, so every field read after it depends
        // on how many bytes it consumes.
        xform = new Transform (emfin);
        dib = emfin.readColorRef ();
        // rop, xformWidth, xformHeight, srcWidth, srcHeight, bmiOffset and bmiSize follow in this
        // fixed order; draw uses none of them directly.
        rop = emfin.readInt ();
        xformWidth = emfin.readInt ();
        xformHeight = emfin.readInt ();
        srcWidth = emfin.readInt ();
        srcHeight = emfin.readInt ();
        bmiOffset = emfin.readInt ();
        bmiSize = emfin.readInt ();
        
        
        // configure, setSizeHint and setColorKey all run before readBitmap, so the decoder has
        // this record's sizes and keys set when it reads the pixels.
        gdiState.configure (xformWidth, xformHeight, srcWidth, srcHeight, bkColorMode, false);
        gdiState.setSizeHint (rop);
        gdiState.setColorKey (usage, stretchMode);
        gdiState.readBitmap (emfin);
        // skipRemaining drops any bytes the limit leaves after the bitmap.
        emfin.skipRemaining ();
    }
}
