package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETTEXTCOLOR: the COLORREF that text is drawn in.
 */
public class SetTextColorRecord extends BaseRecord {
    int color;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.setTextColor (color);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETTEXTCOLOR{
     *   EMR emr;
     *   DWORD iValue;
     * }EMRSETTEXTCOLOR, *PEMRSETTEXTCOLOR;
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
