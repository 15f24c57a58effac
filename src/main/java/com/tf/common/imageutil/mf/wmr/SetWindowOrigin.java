/*
 * Reads two shorts, y then x, and on draw passes them as (x, y) to the renderer's drawPoint.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 2. SetWindowOrg
 * <p>
 * Reads the origin ( y, x ).
 * 
 */
public final class SetWindowOrigin
    implements EmfRecord
{

    // mandatory members
    private int y;
    private int x;

    @Override
    public final void draw( MetafileRenderer g )
    {
        g.drawPoint( x, y );
    }

    @Override
    public final void read( EmfInputStream input )
    {
        // y precedes x in the record, so these reads keep that order.
        y = input.readShort(); // y
        x = input.readShort(); // x
    }
}
