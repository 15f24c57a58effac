/*
 * Converts between twips and screen pixels using ScreenConfig.averageDpi and 1440 twips per inch.
 * It also provides the lock that ShowAndroidMemoryManager uses for bitmap work, a shared clipboard
 * mode, a pair hash, and rectangle helpers for the action bar and for sizing a scaled slide.
 */
package com.fenvidor.android.show;

import android.graphics.Rect;
import android.graphics.RectF;

import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.show.widget.SlideView;

import juvu.awt.geom.Rectangle2D;

public final class ShowUtils
{
    /**
     * Example: at an averageDpi of 160, 1440 twips give 160 px and 720 twips give 80 px.
     */
    private static final float TWIPS_TO_PX = ScreenConfig.averageDpi / 1440.0F;
    private static final float PX_TO_TWIPS = 1 / TWIPS_TO_PX;
    
    /**
     * Serializes bitmap creation, re-encoding and drawable recycling in ShowAndroidMemoryManager.
     */
    public static final Object LOCK = new Object();

    public static final float twipsToPx(float twips)
    {
        return twips * TWIPS_TO_PX;
    }
    
    public static final float pxToTwips(float px)
    {
        return px * PX_TO_TWIPS;
    }
    
    /**
     * A mutable static shared by the whole process; it starts as EXTERNAL.
     */
    public static TYPE_CLIPBOARD clipboardType = TYPE_CLIPBOARD.EXTERNAL;    // Default is External

    public static int hashPair(int integer1, int integer2)
    {
        // Hashes the text "a:b". The separator keeps (1,23) and (12,3) as different strings, but
        // different pairs can still share a hash.
        return String.valueOf(integer1 + ":" + integer2).hashCode();
    }
    
    /**
     * action bar 고려해서 rect 변경.
     * 
     * @param activity
     * @param rect
     */
    public static void adjustRectForActionBar(ShowActivity activity, Rect rect)
    {
        // The top edge moves down to the action bar's height only when the activity is not full
        // screen and the bar is visible; otherwise rect is left unchanged.
        if (false == activity.fullScreener.isFullScreen() && activity.getActionBar().isShowing())
        {
            rect.top = activity.getActionBar().getHeight();
        }
    }

    /**
     * bounds 와 slideRect 를 이용한 clipped rect 구함.
     * 
     * @param slideView
     * @param bounds
     * @param slideRect
     * @param outRect
     */
    public static void computeClippedRect(SlideView slideView, RectF bounds, RectF slideRect, Rectangle2D outRect)
    {
        // A negative slide offset pushes left or top outward by the scaled offset. Right and
        // bottom take the larger of the scaled slide extent and the bounds. Example: scale 2,
        // slideRect.left -10 and bounds.left 5 give left -15. A width of 100 then gives right 185,
        // which becomes 200 if bounds.right is 200.
        float scale = slideView.scale;

        // calc left
        float left = slideRect.left < 0 ? slideRect.left * scale + bounds.left
                : bounds.left;

        // calc top
        float top = slideRect.top < 0 ? slideRect.top * scale + bounds.top
                : bounds.top;

        // calc right
        float right = slideRect.width() * scale + left;
        right = right > bounds.right ? right : bounds.right;

        // calc bottom
        float bottom = slideRect.height() * scale + top;
        bottom = bottom > bounds.bottom ? bottom : bounds.bottom;

        outRect.setRect(left, top, right - left, bottom - top);
    }

    public static enum TYPE_CLIPBOARD {
    EXTERNAL, INTERNAL;
    }
}
