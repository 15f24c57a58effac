package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartRootNode;
import com.tf.cvchart.view.ctrl.ChartViewController;

import juvu.awt.Rectangle;

/**
 * Utility class for efficiently getting bounds of chart components
 * used during the layout calculation process -- the layout managers
 * need to get the bounds of the different components so that they
 * can be placed in relation to each other.
 * 
 * The returned rectangles are shared and are overwritten by the next call.
 */
public final class LayoutBounds {
    /**
     * Shared scratch bounds for getItemRect. The class lock covers only the writes. A returned
     * rectangle can change on any later call, so a caller that keeps it must copy it.
     */
    private static Rectangle scratchRectA = new Rectangle();
    
    // bounds used in getTopHalfRect
    private static Rectangle topHalfRect = new Rectangle();
    
    // bounds used in getHalfChartRect
    private static Rectangle fullWidthHalfRect = new Rectangle();
    
    // bounds used in getLabelRect
    private static Rectangle quarterRect = new Rectangle();
    
    private static Rectangle spareRect = new Rectangle();
    
    public static Rectangle getTopHalfRect(ChartViewController view) {
        synchronized (LayoutBounds.class) {
            // Only width and height are written, and x and y keep whatever the shared instance
            // already holds. For 800 by 600 at scale 1 this gives 770 by 285.
            topHalfRect.width = view.width - getMargin(view) * 2;
            topHalfRect.height = (int)(view.height * 0.5f - getMargin(view));
            return topHalfRect;
        }
    }
    
    public static Rectangle getItemRect(ChartViewController view, ChartRootNode model) {
        synchronized (LayoutBounds.class) {
            Rectangle src = view.getBounds();
            scratchRectA.setBounds(src);
            byte pos = model.getLegendPosition();
            // Starts from the view's own bounds and replaces only the size. When not wrapped,
            // legend position 1 halves the height.
            if (BarLayout.isWrapped(model)) {
                scratchRectA.width = (int)(src.width * 0.9d - getMargin(view) * 2);
                scratchRectA.height = (int)(src.height * 0.5f - getMargin(view));
            } else if (pos != 1) {
                scratchRectA.width = (int)(src.width * 0.33333334f);
                scratchRectA.height = src.height - getMargin(view) * 2;
            } else {
                scratchRectA.width = (int)(src.width * 0.33333334f);
                scratchRectA.height = (int)(src.height * 0.5f - getMargin(view));
            }
            return scratchRectA;
        }
    }
    
    /*
     get a rectangle for the label of the given axis
     */
    public static Rectangle getLabelRect(ChartViewController view, AxisView axis) {
        synchronized (LayoutBounds.class) {
            // Tick type 1 gets a narrow, tall area and any other type a wide, short one. For 800
            // by 600 at scale 1, type 1 gives 170 by 370 and the others 503 by 120.
            if (axis.getTickType() == 1) {
                quarterRect.width = view.width / 4 - getMargin(view) * 2;
                quarterRect.height = (int)(view.height * 0.6666667f - getMargin(view) * 2);
            } else {
                quarterRect.width = (int)(view.width * 0.6666667f - getMargin(view) * 2);
                quarterRect.height = view.height / 4 - getMargin(view) * 2;
            }

            return quarterRect;
        }
    }
    
    public static Rectangle getHalfChartRect(ChartViewController view) {
        synchronized (LayoutBounds.class) {
            Rectangle r = fullWidthHalfRect;
            r.width = view.width;
            r.height = (int)(view.height * 0.5f);
            return r;
        }
    }
    
    /**
     * 15 scaled units truncated to int: scale 1.5 gives 22.
     */
    private static int getMargin(ChartViewController view) {
        return (int)(15f * view.viewHolder.getScale());
    }
}
