package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;
import com.tf.common.imageutil.metafile.data.IntRect;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_STROKEPATH: outlines the path with the pen.
 */
public class StrokePathRecord extends BaseRecord {
    IntRect bounds;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.strokeCurrentPath ();
    }

    /**
     * <pre>
     * typedef struct tagEMRSTROKEPATH{
     *   EMR emr;
     *   RECTL rclBounds; // bounding rectangle in device units
     * }EMRSTROKEPATH, *PEMRSTROKEPATH;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        bounds = emfin.readRect ();
        emfin.skipRemaining ();
    }
}
