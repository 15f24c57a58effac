/*
 * Reads two shorts, y first and then x, and on draw passes them in the order (x, y) to the
 * renderer's offsetWindowOrg2.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 2. SetViewportOrg
 * <p>
 * Reads the origin ( y, x ).
 * 
 */
public final class SetViewportOrigin
    implements EmfRecord
{

    // mandatory members
    private int y;
    private int x;

    @Override
    public final void draw( MetafileRenderer g )
    {
        g.offsetWindowOrg2( x, y );
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(SetViewportOrigin.class.getSimpleName()).append("]");
        builder.append("\t y = ").append(y);
        builder.append(" x = ").append(x);
        return builder.toString();
    }

    @Override
    public final void read( EmfInputStream input )
    {
        // The record stores y before x. Swapping these two reads would transpose the origin passed
        // to the renderer.
        y = input.readShort(); // y
        x = input.readShort(); // x
    }
}
