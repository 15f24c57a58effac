package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETBKCOLOR: the COLORREF of the background.
 */
public class SetBkColorRecord extends BaseRecord {
    int color;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.setBackColor (color);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETBKCOLOR{
     *   EMR emr;
     *   DWORD iValue;
     * }EMRSETBKCOLOR, *PEMRSETBKCOLOR;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        color = emfin.readInt ();
        emfin.skipRemaining ();
    }
}
