package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class SetBrushOriginRecord extends BaseRecord {
    FloatPoint origin;
    ArgbColor handle;

    public SetBrushOriginRecord() {
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        // Both the origin and the extra value are passed to the renderer.
        renderer.drawPointColor (origin, handle);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETBRUSHORGEX{
     *   EMR emr;
     *   POINTL ptlOrigin; //  Specifies the x- and y-coordinates of the new brush origin in device units.
     * }EMRSETBRUSHORGEX, *PEMRSETBRUSHORGEX;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        // After the origin, another 4-byte value is read as a color reference. skipRemaining then
        // drops anything left.
        origin = emfin.readSize ();
        handle = emfin.readColorRef ();
        emfin.skipRemaining ();
    }
}
