package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.metafile.data.IntPoint;
import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETWINDOWORGEX: the logical point that maps to the viewport origin.
 */
public class SetWindowOrgRecord extends BaseRecord {
    IntPoint origin;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.moveTo (origin.x, origin.y);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETWINDOWORGEX{
     *   EMR emr;
     *   POINTL ptlOrigin;
     * }EMRSETWINDOWORGEX, *PEMRSETWINDOWORGEX;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        origin = emfin.readPoint ();
        emfin.skipRemaining ();
    }
}
