package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETMAPMODE: the mapping mode, kept by the context as its map mode.
 */
public class SetMapModeRecord extends BaseRecord {
    int mode;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.setMapMode (mode);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETMAPMODE{
     *   EMR emr;
     *   DWORD iMode;
     * }EMRSETMAPMODE, *PEMRSETMAPMODE;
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
