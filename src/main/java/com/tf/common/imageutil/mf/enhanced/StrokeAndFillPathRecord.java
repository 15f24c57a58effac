package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;
import com.tf.common.imageutil.metafile.data.IntRect;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_STROKEANDFILLPATH: fills the path with the brush, then outlines it with the pen.
 */
public class StrokeAndFillPathRecord extends BaseRecord {
    IntRect bounds;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.endPath ();
    }

    /**
     * <pre>
     * typedef struct tagEMRSTROKEANDFILLPATH{
     *   EMR emr;
     *   RECTL rclBounds; // bounding rectangle in device units
     * }EMRSTROKEANDFILLPATH, *PEMRSTROKEANDFILLPATH;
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
