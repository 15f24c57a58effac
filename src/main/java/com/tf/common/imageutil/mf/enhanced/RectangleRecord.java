package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_RECTANGLE: a rectangle filled with the brush and outlined with the pen.
 */
public class RectangleRecord extends BaseRecord {
    IntRect box;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.drawRectangle (box.left, box.top, box.right, box.bottom);
    }

    /**
     * <pre>
     * typedef struct tagEMRRECTANGLE{
     *   EMR emr;
     *   RECTL rclBox; // inclusive-inclusive, in logical units
     * }EMRRECTANGLE, *PEMRRECTANGLE;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        box = emfin.readRect ();
        emfin.skipRemaining ();
    }
}
