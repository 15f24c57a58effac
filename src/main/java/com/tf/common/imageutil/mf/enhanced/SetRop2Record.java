package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class SetRop2Record extends BaseRecord {
    int rop;

    public SetRop2Record () {
    }

    @Override
    public void draw (MetafileRenderer renderer) {
        // The foreground mix mode is passed on as read.
        renderer.setBkMode (rop);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETROP2{
     *   EMR emr;
     *   DWORD iMode; // Specifies the foreground mix mode in the device context.
     * }EMRSETROP2, *PEMRSETROP2;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        // The single DWORD body is read with no range check and no trailing skip.
        rop = emfin.readInt ();
    }

}
