/*
 * Reads four integers after the size header and passes them, in the order read, to
 * stretchViewportRect when drawn.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class ScaleViewportExtRecord extends BaseRecord {
    int left;
    int top;
    int right;
    int bottom;

    public ScaleViewportExtRecord () {
    }

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.stretchViewportRect (left, top, right, bottom);
    }

    /**
     * <pre>
     * typedef struct tagEMRRECTANGLE{
     *   EMR emr;
     *   RECTL rclBox; //  Specifies the rectangle in logical coordinates
     * }EMRRECTANGLE, *PEMRRECTANGLE;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        // The four values are taken in the order left, top, right, bottom, and draw hands them to
        // the renderer in that same order.
        left = emfin.readInt ();
        top = emfin.readInt ();
        right = emfin.readInt ();
        bottom = emfin.readInt ();
        // skipRemaining drops any bytes the limit leaves after the four integers.
        emfin.skipRemaining();
    }

}
