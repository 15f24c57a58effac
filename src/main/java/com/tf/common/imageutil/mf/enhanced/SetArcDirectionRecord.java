package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class SetArcDirectionRecord extends BaseRecord {
    int mode;

    public SetArcDirectionRecord() {
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        // The mode is passed on as read, without a range check.
        renderer.setArcDirection(mode);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETSTRETCHBLTMODE{
     *   EMR emr;
     *   DWORD iMode; //Specifies the StretchBlt mode.This enumeration is shared with the METAFILE type
     * }EMRSETSTRETCHBLTMODE, EMRSETICMMODE, *PEMRSETSTRETCHBLTMODE, *PEMRSETICMMODE;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        // Only the mode DWORD is read. The struct is shared with the ICM mode record, so the
        // layout is the same.
        mode = emfin.readInt ();
    }
}
