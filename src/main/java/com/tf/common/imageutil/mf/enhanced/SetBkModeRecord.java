package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETBKMODE: OPAQUE (2) or TRANSPARENT (1); hatched brushes paint their background only when opaque.
 */
public class SetBkModeRecord extends BaseRecord {
    int mode;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.setBkMode (mode);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETBKMODE{
     *   EMR emr;
     *   DWORD iMode;
     * }EMRSETBKMODE, *PEMRSETBKMODE;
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
