package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.metafile.data.Dim;
import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SETWINDOWEXTEX: the extent of the window in logical units. The loader also keeps the size
 * as the window size of the picture.
 */
public class SetWindowExtRecord extends BaseRecord {
    public Dim size;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.lineTo (size.width, size.height);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETWINDOWEXTEX{
     *   EMR emr;
     *   SIZEL szlExtent;
     * }EMRSETWINDOWEXTEX, *PEMRSETWINDOWEXTEX;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        size = emfin.readDim ();
        emfin.skipRemaining ();
    }
}
