/*
 * Reads a transform and a mode integer from one record. When drawn, it asks the renderer to
 * combine that transform with its current one using the mode. toString gives a readable dump of
 * the offsets, the matrix entries and a mode name.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.Transform;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * The record modifies the current world-space to page-space transform.
 * 
 * <pre>
 * typedef struct tagEMRMODIFYWORLDTRANSFORM{
 *   EMR emr;
 *   XFORM xform; // XFORM structure
 *   DWORD iMode; // Specifies how the transformation data is interpreted
 * }EMRMODIFYWORLDTRANSFORM, *PEMRMODIFYWORLDTRANSFORM;
 * </pre>
 * 
 */
public final class ModifyWorldTransform extends BaseRecord {
    /** CombineTransform */
    Transform xform;
    /** combination operation */
    int modeValue;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw (MetafileRenderer renderer) {
        renderer.concatTransform (xform, modeValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void read(EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read(emfin);
        emfin.setLimit(recordSize - 8);
        // The transform comes first in the body and the mode integer directly after it, so these
        // two reads cannot be swapped.
        xform = new Transform(emfin);
        modeValue = emfin.readInt();
        // skipRemaining drops any bytes the limit leaves after the mode.
        emfin.skipRemaining();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        String mTypeName = "";
        // Index 0 holds an empty string, so modes 1 to 3 map straight onto the three names.
        String[] typeName = {
            "", "MWT_IDENTITY", "MWT_LEFTMULTIPLY", "MWT_RIGHTMULTIPLY"};
        // Example: modeValue 2 gives "MWT_LEFTMULTIPLY", while 4 or more gives "UNKNOWN".
        if (modeValue < 4)
            mTypeName = typeName[modeValue];
        else
            mTypeName = "UNKNOWN";
        
        StringBuilder b = new StringBuilder("[");
        b.append (this.getClass ().getName ()).append ("]\t");
        // Each label is appended directly after the previous number with no separator. The offsets
        // sit on one line and the four matrix entries on the next.
        b.append ("ED X : ").append (xform.dx).append ("ED Y : ").append (xform.dy).append ("\n\t\t");
        b.append ("EM 11: ").append (xform.m11).append ("ED 12: ").append (xform.m12);
        b.append ("ED 21: ").append (xform.m21).append ("ED 22: ").append (xform.m22);
        b.append ("IMode: ").append (mTypeName);
        return b.toString();
    }
}
