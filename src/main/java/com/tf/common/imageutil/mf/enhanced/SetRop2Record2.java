package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETROP2: the foreground mix mode that lines and fills are drawn with.
 */
public class SetRop2Record2 extends BaseRecord {
    int mode;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.setRop2 (mode);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETROP2{
     *   EMR emr;
     *   DWORD iMode;
     * }EMRSETROP2, *PEMRSETROP2;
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
