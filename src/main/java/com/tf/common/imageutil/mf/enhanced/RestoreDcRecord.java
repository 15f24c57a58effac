package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * <pre>
 * typedef struct tagEMRSETPOLYFILLMODE{
 *   EMR emr;
 *   DWORD iMode; // Specifies a flag that indicates the polygon fill mode,
 *  which can be either ALTERNATE, Boundary and interior fill to the current brush, or 
 *  WINDING (Boundary fill to the current brush)
 * }EMRSETPOLYFILLMODE, *PEMRSETPOLYFILLMODE;
 * </pre>
 */
public final class RestoreDcRecord extends BaseRecord {
    int mode;
    public RestoreDcRecord () {
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        // The mode is passed on as read, with no range check. The struct comment lists ALTERNATE
        // and WINDING.
        renderer.restoreDeviceContext (mode);
    }

    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit(recordSize - 8);
        // This read ends without skipRemaining, so the body is expected to hold just this 4-byte
        // mode.
        mode = emfin.readInt ();
    }
}
