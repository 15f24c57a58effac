/*
 * Reads one point and sets the renderer's viewport origin to it when drawn.
 */
package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class SetViewportOrgRecord extends BaseRecord {
    FloatPoint point;

    @Override
    public void draw (MetafileRenderer renderer) {
        // The int casts truncate toward zero, so a point of (3.7, -2.5) becomes (3, -2). point is
        // only set in read, so read must come first.
        renderer.setViewportOrg ((int)point.x, (int)point.y);
    }

    /**
     * <pre>
     * typedef struct tagEMRMOVETOEX{
     *   EMR emr;
     *   POINTL ptl; // Specifies the x- and y-coordinates.
     * }EMRMOVETOEX, *PEMRMOVETOEX;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        point = emfin.readSize ();
    }
}
