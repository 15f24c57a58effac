/*
 * Reads a full transform from one record and, when drawn, replaces the renderer's transform with
 * it through setTransform. toString prints the offsets and matrix entries.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.Transform;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class SetWorldTransformRecord extends BaseRecord {
    /**
     * Built from the stream during read. draw and toString both use it, so read must come first.
     */
    Transform xform;

    @Override
    public final void draw (MetafileRenderer renderer) {
        renderer.setTransform (xform);
    }

    /**
     * <pre>
     * typedef struct tagEMRSETWORLDTRANSFORM{
     *   EMR emr;
     *   XFORM xform; // XFORM structure that defines a
     *  transformation matrix in world-space coordinates
     * }EMRSETWORLDTRANSFORM, *PEMRSETWORLDTRANSFORM;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        xform = new Transform (emfin);
        // skipRemaining drops any bytes the limit leaves after the transform.
        emfin.skipRemaining ();
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("[");
        b.append (this.getClass ().getName ()).append ("]\t");
        // Labels follow each number with no space between them. The dx and dy pair sits on its own
        // line and the four matrix entries on the next.
        b.append ("ED X : ").append (xform.dx).append ("ED Y : ").append (xform.dy).append ("\n\t\t");
        b.append ("EM 11: ").append (xform.m11).append ("ED 12: ").append (xform.m12);
        b.append ("ED 21: ").append (xform.m21).append ("ED 22: ").append (xform.m22);
        return b.toString ();
    }

}
