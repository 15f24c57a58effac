package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_MOVETOEX: moves the current position, where lines and curves "to" a point start.
 */
public class MoveToRecord extends BaseRecord {
    FloatPoint point;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.moveToPoint (point);
    }

    /**
     * <pre>
     * typedef struct tagEMRMOVETOEX{
     *   EMR emr;
     *   POINTL ptl;
     * }EMRMOVETOEX, *PEMRMOVETOEX;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        point = emfin.readSize ();
        emfin.skipRemaining ();
    }
}
