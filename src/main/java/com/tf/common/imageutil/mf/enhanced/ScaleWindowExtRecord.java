package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SCALEWINDOWEXTEX: multiplies the window extent by xNum / xDenom and yNum / yDenom.
 */
public class ScaleWindowExtRecord extends BaseRecord {
    int xNum;
    int xDenom;
    int yNum;
    int yDenom;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.scaleViewportExt (xNum, xDenom, yNum, yDenom);
    }

    /**
     * <pre>
     * typedef struct tagEMRSCALEWINDOWEXTEX{
     *   EMR emr;
     *   LONG xNum;
     *   LONG xDenom;
     *   LONG yNum;
     *   LONG yDenom;
     * }EMRSCALEWINDOWEXTEX, *PEMRSCALEWINDOWEXTEX;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        xNum = emfin.readInt ();
        xDenom = emfin.readInt ();
        yNum = emfin.readInt ();
        yDenom = emfin.readInt ();
        emfin.skipRemaining ();
    }
}
