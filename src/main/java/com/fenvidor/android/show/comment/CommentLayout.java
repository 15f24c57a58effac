/*
 * Computes where a comment's button sits on screen. The comment's twip anchor, scaled by the slide
 * scale, is converted to pixels and gives the top-left corner. The box is sized to the button text
 * plus padding on each side. A single anti-aliased Paint is created lazily and shared by every
 * call.
 */
package com.fenvidor.android.show.comment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.show.doc.ShowComment;
import com.fenvidor.android.show.ShowUtils;

import juvu.awt.Point;

public final class CommentLayout {

    
    private static Paint textPaint;
    /**
     * Built on first use and kept afterwards, so the text size is read from CommentDimens only
     * once.
     */
    public static Paint getTextPaint() {
        if(textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(CommentDimens.getButtonTextSize());
        }
        return textPaint;
    }
    
    /**
     * Fills and returns rect when one is passed, otherwise allocates a new one; a null anchor is
     * treated as (0, 0). Width comes from measureText and height from getTextBounds. Example: text
     * 40 px wide and 10 px tall with padding 4 gives (x, y, x + 48, y + 18).
     */
    public static RectF computeBounds(ShowComment comment, RectF rect, float slideScale) {
        Point anchor = comment.anchor;

        if(anchor == null) {
            anchor = new Point();
        }
        
        String text = comment.getButtonText();
        
        Paint textPaint = getTextPaint();
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Compute the text width
        float textWidth = textPaint.measureText(text);
        // Padding
        float padding = CommentDimens.getButtonPadding();
        
        // Pixel coordinates
        float x = ShowUtils.twipsToPx((float)((double)anchor.x * slideScale));
        float y = ShowUtils.twipsToPx((float)((double)anchor.y * slideScale));
        
        // Twice Padding
        padding *= 2;
        float textHeight = textBounds.height();
        
        if(rect == null) {
            rect = new RectF();
        }
        
        rect.set(x, y, textWidth + x + padding, textHeight + y + padding);
        return rect;
    }
    
}
