package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class SelectClipPathRecord extends BaseRecord {
    int mode;

    public SelectClipPathRecord () {
    }

    @Override
    public void draw (MetafileRenderer renderer) {
        // The mode is stored as read and passed on without a range check.
        renderer.selectClipPath (mode);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETBKMODE{
     *   EMR emr;
     *   DWORD iMode; // Specifies the background mode. This value can be either OPAQUE or TRANSPARENT
     * }EMRSETBKMODE, *PEMRSETBKMODE;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        // Per the struct, this is OPAQUE or TRANSPARENT. This read does not call skipRemaining
        // afterwards.
        mode = emfin.readInt ();
    }

}
