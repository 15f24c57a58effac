package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETPOLYFILLMODE: ALTERNATE (1) or WINDING (2), the fill rule of polygons and paths.
 */
public class SetPolyFillModeRecord extends BaseRecord {
    int mode;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.setPolyFillMode (mode);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETPOLYFILLMODE{
     *   EMR emr;
     *   DWORD iMode;
     * }EMRSETPOLYFILLMODE, *PEMRSETPOLYFILLMODE;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        mode = emfin.readInt ();
        emfin.skipRemaining ();
    }
}
