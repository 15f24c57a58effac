package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Delete a record <br> Delete Object
 */
public final class DeleteObject
    implements EmfRecord
{

    // mandatory members
    private int handle;

    @Override
    public final void draw( MetafileRenderer g )
    {
        // Only the index read from the record is passed on; nothing else is kept.
        g.deleteObject( handle );
    }

    @Override
    public final void read( EmfInputStream input )
    {
        // next 2 bytes
        handle = input.readShort(); //	Index of object to be deleted.
    }

    @Override
    public final String toString()
    {
        return "[DeleteObject] handle = " + handle;
    }
}
