package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * Shared base for arc, pie and chord. read is final here, so subclasses change only draw.
 */
public class ThreePointRecord extends BaseRecord {

    FloatPoint p1;
    FloatPoint p2;
    FloatRect bounds;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.fillPolygon (bounds, p1, p2);
    }

    /**
     * Arc, Pie, Chord  3 points
     * <pre>
     * typedef struct tagEMRARC{
     *   EMR emr;
     *   RECTL rclBox; // Specifies the rectangle for the circle that is used to define the Enclosure of the arc.
     *   POINTL ptlStart; // direction subject to arc
     *   POINTL ptlEnd;
     * }EMRARC, *PEMRARC;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin) 
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        // The box is read as a float rectangle, then the start and end points in that order.
        bounds = emfin.readFrameRect ();
        p1 = emfin.readSize ();
        p2 = emfin.readSize ();
        emfin.skipRemaining ();
    }
}
