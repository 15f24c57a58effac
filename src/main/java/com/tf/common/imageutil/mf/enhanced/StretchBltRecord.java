package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.metafile.data.Transform;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * Stretch copy record. A bitmap is decoded only when all four mask fields are nonzero; otherwise
 * draw falls back to a pattern fill.
 */
public final class StretchBltRecord extends BaseRecord {
    IntRect bounds;
    int destX;
    int destY;
    int destWidth;
    int destHeight;
    int srcX;
    int srcY;
    int srcWidth;
    int srcHeight;
    Transform xform;
    ArgbColor dib;
    int rop;
    int maskX;
    int maskY;
    int maskWidth;
    int maskHeight;
    int srcSize;
    GdiBitmapDecoder gdiState;

    /**
     * The decoder is shared, so configure and readBitmap in read set the state that draw passes to
     * stretchBlt.
     */
    public StretchBltRecord (GdiBitmapDecoder dgs) {
        gdiState = dgs;
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        // This test must stay the exact negation of the one in read. If any mask field is zero, no
        // bitmap was read, so the pattern fill with dib is used.
        if (maskWidth == 0 || maskHeight == 0 || maskX == 0 || maskY == 0) {
            renderer.drawColorRect (destX, destY, destWidth, destHeight, 
                    srcWidth, dib);
        } else {
            renderer.drawWithShape (destX, destY, destWidth, destHeight, 
                    srcX, srcY, srcHeight, srcSize, gdiState, srcWidth);
        }
    }

    /**
     * <pre>
     * typedef struct tagEMRSTRETCHBLT{
     *   EMR emr;
     *   RECTL rclBounds; // Specifies the inclusive-inclusive bounds
     *                    // See EmrStretchBlt definition.
     *   LONG xDest; // Specifies the x-coordinate, in logical units
     *   LONG yDest; //
     *   LONG cxDest; // Specifies the logical width 
     *   LONG cyDest; //
     *   DWORD dwRop; // MS-WMF Specifies the raster operation code
     *   LONG xSrc; //
     *   LONG ySrc; //
     *   XFORM xformSrc; // XFORM defines how to transform the source bitmap
     *   COLORREF crBkColorSrc; // logical color space before copying.
     *   DWORD iUsageSrc; // color data for opaque rectangle in offBmiSrc.
     *   DWORD offBmiSrc; // Offset
     *   DWORD cbBmiSrc; // Size
     *   DWORD offBitsSrc; 
     *   DWORD cbBitsSrc;
     *   LONG xMask; // Specifies the optional x-coordinate
     *  of upper-left corner of the mask bitmap, in logical units.
     *   LONG yMask; // yCoordinate of the bitmask.
     *   DWORD iUsageMask; // if DIB_RGB_COLORS, color table should be used 
     *  to interpret the bitmask colors.
     *   DWORD offBmiMask; // Optional offset to a DIB that defines the
     *  source bitmask for this Blt
     *   DWORD cbBmiMask; // Size, in bytes, of the DIB defined by offBmiMask
     *   DWORD offBitsMask; // optional offset of the mask pixels
     *   DWORD cbBitsMask; //  Size, in bytes, of the mask pixels defined by offBitsMask
     * }EMRSTRETCHBLT, *PEMRSTRETCHBLT;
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

        // These reads must keep this order. Each field takes the next 4 bytes, whatever its name.
        srcWidth = emfin.readInt ();
        srcX = emfin.readInt ();
        srcY = emfin.readInt ();

        xform = new Transform (emfin);

        dib = emfin.readColorRef ();

        rop = emfin.readInt ();
        maskWidth = emfin.readInt ();
        maskHeight = emfin.readInt ();
        maskX = emfin.readInt ();
        maskY = emfin.readInt ();

        srcHeight = emfin.readInt ();
        srcSize = emfin.readInt ();

        // Keep this in step with draw. Without it, stretchBlt would be handed a decoder that read
        // no bitmap for this record.
        if (maskWidth != 0 && maskHeight != 0
                && maskX != 0 && maskY != 0) {
            gdiState.configure (maskWidth, maskHeight, maskX, maskY, srcWidth, false);
            gdiState.setSizeHint (rop);
            gdiState.readBitmap (emfin);
        }
        // Also drops the bitmap bytes when the branch above is skipped, so the next record stays
        // aligned.
        emfin.skipRemaining ();
    }
}
