package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.Boundable;
import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Reads a rectangle ( bottom, right, top, left ) and passes it to the renderer as region bounds.
 * 
 */

public final class FillRectangle
    implements Boundable, EmfRecord
{

    private int bottom;
    private int right;
    private int top;
    private int left;

    @Override
    public final void draw( MetafileRenderer g )
    {
        // Only the region bounds are set; nothing is painted by this record.
        g.setRegionBounds( new FloatRect(left, top, right, bottom) );
    }

    @Override
    public final void read( EmfInputStream input )
    {
        // Edges are stored bottom first, so these reads must keep this order to match the record
        // layout.
        bottom = input.readShort(); // y-coord of bottom
        right = input.readShort(); // x-coord of right
        top = input.readShort(); // y-coord of top
        left = input.readShort(); // x-coord of left
    }
}
