/*
 * Reads a frame rectangle and two integers, then passes all three to setBoundsScaled when drawn.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class SetViewportOriginRecord extends BaseRecord {
    FloatRect origin;
    int x;
    int y;

    public SetViewportOriginRecord () {
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        // Until read runs, origin is null and x and y are 0, and those are the values that would
        // reach the renderer.
        renderer.setBoundsScaled (origin, x, y);
    }

    /**
     * Reads a rectangle followed by two integer values.
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        origin = emfin.readFrameRect ();
        x = emfin.readInt ();
        y = emfin.readInt ();
    }
}
