/*
 * Accumulates a chain of displacements, each weighted by its approximate length; wwx/wwy hold the
 * weighted mean of the segment midpoints, and ccx/ccy hold the current end point relative to that
 * mean.
 */
package com.jaldevex.pen.core;

final public class PenCurve {
    public float weight, ccx, ccy, wwx, wwy;

    public final void add(float dx, float dy) {
        float lineLength = Line.getLineLength(dx, dy);
        {/*计算重心*/
            final float beforeX = ccx + wwx;
            final float beforeY = ccy + wwy;
            weight += lineLength;
            // This is an incremental weighted mean: it moves the mean toward the new midpoint by
            // the fraction lineLength/weight.
            wwx += (ccx + (dx / 2)) * lineLength / weight;
            wwy += (ccy + (dy / 2)) * lineLength / weight;
            ccx = beforeX + dx - wwx;
            ccy = beforeY + dy - wwy;
        }
    }
}
