package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 2. Rectangle
 * <p>
 * ClipRect는 clipSetting만 수행.
 *
 */

public final class ClipRect
    implements EmfRecord
{

    // mandatory members
    private int bottom;
    private int right;
    private int top;
    private int left;

    @Override
    public final void draw( MetafileRenderer g )
    {

        // This record only sets the clip bounds and draws nothing. FloatRect takes left, top,
        // right, bottom, the reverse of the read order.
        g.setClipBounds( new FloatRect(left, top, right, bottom));
    }

    @Override
    public final void read( EmfInputStream input )
    {
        bottom = input.readShort(); // y-coord of bottom
        right = input.readShort(); // x-coord of right
        top = input.readShort(); // y-coord of top
        left = input.readShort(); // x-coord of left
    }
}
