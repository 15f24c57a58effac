/*
 * Parses one alpha-blend bitmap record and replays it as an image draw. read fills the coordinate
 * and blend fields from the stream, sets up the shared GdiBitmapDecoder with them, and has that
 * decoder consume the bitmap bytes. draw later hands the same decoder to the renderer, so the
 * decoder must still hold this record's bitmap when draw runs.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class AlphaBlendRecord extends BaseRecord {
    int xformWidth;
    int xformHeight;
    IntRect bounds;
    int destX;
    int destY;
    int destWidth;
    int destHeight;
    int srcX;
    int srcY;
    int srcWidth;
    int srcHeight;
    int blendFunc;
    int blendOp;
    int alpha;
    int rop;
    /**
     * Supplied by the constructor. read configures it and loads the bitmap into it, and draw
     * passes it to the renderer, so its state carries over between the two calls.
     */
    private GdiBitmapDecoder gdiState;

    public AlphaBlendRecord (GdiBitmapDecoder dgs) {
        gdiState = dgs;
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        renderer.drawImage (destX, destY, xformWidth, xformHeight, 
                destWidth, destHeight, srcX, srcY, gdiState, rop);
    }

    /**
     * Reads the bounds and fourteen integer fields, then the bitmap.
     * Negative destination coordinates are clamped to zero and mirror the bitmap.
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        // The limit is set from the size just read, minus 8, before any body field is read;
        // skipRemaining at the end works against this limit.
        emfin.setLimit (recordSize - 8);
        bounds = emfin.readRect ();
        destX = emfin.readInt ();
        destY = emfin.readInt ();
        destWidth = emfin.readInt ();
        destHeight = emfin.readInt ();
        srcX = emfin.readInt ();
        srcY = emfin.readInt ();
        srcWidth = emfin.readInt ();
        srcHeight = emfin.readInt ();
        blendFunc = emfin.readInt ();
        blendOp = emfin.readInt ();
        
        alpha = emfin.readInt ();
        rop = emfin.readInt ();
        xformWidth = emfin.readInt ();
        xformHeight = emfin.readInt ();

        // configure receives srcWidth, srcHeight, blendFunc, blendOp and rop, and setSizeHint
        // receives alpha. Both run before readBitmap so the decoder is set up before it takes the
        // pixels.
        gdiState.configure (srcWidth, srcHeight, blendFunc, blendOp, rop, false);
        gdiState.setSizeHint (alpha);
        // Example: destY of -5 becomes 0 and calls setMirror(true, false); if destX is also
        // negative, setMirror(false, true) is called after it.
        if (destY < 0) {
            this.destY = 0;
            gdiState.setMirror (true, false);
        }
        if (destX < 0) {
            this.destX = 0;
            gdiState.setMirror (false, true);
        }
        // The bitmap is read last, after every fixed field and mirror flag; skipRemaining then
        // drops whatever the limit leaves.
        gdiState.readBitmap (emfin);
        emfin.skipRemaining ();
    }
}
