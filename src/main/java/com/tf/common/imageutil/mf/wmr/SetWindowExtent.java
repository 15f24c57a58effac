/*
 * Reads two shorts, the height into y and then the width into x, and on draw passes them as (x, y)
 * to the renderer's offsetWindowOrgBy.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 2. SetWindowExt
 * <p>
 * Reads the extent ( h, w ).
 * 
 */
public final class SetWindowExtent
    implements EmfRecord
{

    // mandatory members
    private int y;
    private int x;

    @Override
    public final void draw( MetafileRenderer g )
    {
        g.offsetWindowOrgBy( x, y );
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(SetWindowExtent.class.getSimpleName()).append("]");
        builder.append("\t y = ").append(y);
        builder.append(" x = ").append(x);
        return builder.toString();
    }

    @Override
    public final void read( EmfInputStream input )
    {
        // Height comes first in the record, so y is read before x. toString prints the values in
        // that same stored order.
        y = input.readShort(); // h
        x = input.readShort(); // w
    }
}
