package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * ISSUE: Record order of this is ( bottom, right, top, left ).
 */

public final class NormalizedRect
    implements EmfRecord
{

    // mandatory members
    private int bottom;
    private int right;
    private int top;
    private int left;
    /**
     * Scratch slot for the swap in read; its value has no meaning afterwards.
     */
    private int swap;

    @Override
    public final void draw( MetafileRenderer g )
    {
        // View bounds use the values as normalized in read.
        g.setViewBounds( new FloatRect(left, top, right, bottom) );
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(NormalizedRect.class.getSimpleName()).append("]");
        builder.append("\tleft = ").append(left);
        builder.append("  top = ").append(top);
        builder.append("  right = ").append(right);
        builder.append("  bottom = ").append(bottom);
        return builder.toString();
    }

    @Override
    public final void read( EmfInputStream input )
    {
        // ISSUE : Data order is ( bottom, right, top, left ). (It's not typical).
        bottom = input.readShort(); // y-coord of bottom
        right = input.readShort(); // x-coord of right
        top = input.readShort(); // y-coord of top
        left = input.readShort(); // x-coord of left;

        // The corners are swapped only when both width and height are negative; a single reversed
        // axis is left as read. For example, left 100, right 20, top 80, bottom 10 becomes 20, 10,
        // 100, 80.
        if( (right - left) < 0 && (bottom - top) < 0 ){
            // ROP bb dst rect should change .
            // ISSUE : RightBottom, Bottom RightAlign
            // here, swaps sx, ex, sy, ey.
            swap = left;
            left = right;
            right = swap;
            swap = top;
            top = bottom;
            bottom = swap;
        }
    }
}
