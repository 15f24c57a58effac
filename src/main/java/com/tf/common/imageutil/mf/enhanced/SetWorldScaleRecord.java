/*
 * Reads a point, a mode integer and two floats, then replays them as one drawEllipseF call on the
 * renderer.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.IntPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class SetWorldScaleRecord extends BaseRecord {
    private IntPoint dib;
    private float scaleX;
    private float scaleY;
    private int mode;

    public SetWorldScaleRecord() {
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        // dib is only assigned in read and is dereferenced here, so read must run before draw.
        renderer.drawEllipseF (dib.x, dib.y, mode, scaleX, scaleY);
    }

    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);

        // The fields are read in the same order draw passes them on: point, mode, then the two
        // floats.
        dib = emfin.readPoint ();
        mode = emfin.readInt ();
        scaleX = emfin.readFloat ();
        scaleY = emfin.readFloat ();
        
        emfin.skipRemaining ();
    }

}
