/*
 * Parses a stretch-DIB style record and replays it as either an image or a solid color rectangle,
 * depending on the record size. Records larger than 100 bytes carry extra integers that configure
 * the shared GdiBitmapDecoder, which then reads the bitmap. Smaller records stop after the color.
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

public final class DibStretchRecord extends BaseRecord {
    IntRect bounds;
    int destX;
    int destY;
    int destWidth;
    int destHeight;
    int srcX;
    int srcY;
    int xformWidth;
    int xformHeight;
    int srcWidth;
    int srcHeight;
    int usage;
    int rop;
    Transform xform;
    ArgbColor dib;
    /**
     * A copy of recordSize taken in read. Both read and draw compare it with 100, so they agree on
     * whether the decoder was filled.
     */
    int recordSize2;
    GdiBitmapDecoder gdiState;

    public DibStretchRecord (GdiBitmapDecoder dgs) {
        gdiState = dgs;
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        // Example: a 100-byte record goes to drawColorRect with rop and the color; a 140-byte
        // record goes to drawImage with the decoder filled during read.
        if (recordSize2 > 100) {
            renderer.drawImage (destX, destY, destWidth, destHeight, 
                    0, 0, 0, 0, gdiState, 
                    rop, dib);
        } else {
            renderer.drawColorRect (destX, destY, destWidth, destHeight, 
                    rop, dib);
        }
    }

    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        recordSize2 = this.recordSize;
        emfin.setLimit (recordSize2 - 8);
        bounds = emfin.readRect ();
        destX = emfin.readInt ();
        destY = emfin.readInt ();
        destWidth = emfin.readInt ();
        destHeight = emfin.readInt ();
        rop = emfin.readInt ();
        srcX = emfin.readInt ();
        srcY = emfin.readInt ();

        xform = new Transform (emfin);

        dib = emfin.readColorRef ();
        if (recordSize2 > 100) {
            // when the size is 100, it does not contains image and mask info.
            srcHeight = emfin.readInt ();
            xformWidth = emfin.readInt ();
            xformHeight = emfin.readInt ();
            srcWidth = emfin.readInt ();
            usage = emfin.readInt ();
            
            // The five integers above are passed to configure and setSizeHint before readBitmap,
            // so the decoder is set up before it takes the bitmap bytes.
            gdiState.configure (xformWidth, xformHeight, srcWidth, usage, rop, false);
            gdiState.setSizeHint (srcHeight);
            gdiState.readBitmap (emfin);
        }
        // Runs on both branches, so a short record ends against the same limit as a long one.
        emfin.skipRemaining ();
    }
}
