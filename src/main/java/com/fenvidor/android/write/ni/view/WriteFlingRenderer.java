/*
 * Scrolls document content during a fling by reusing pixels instead of repainting the whole view.
 * Each frame compares the engine's current position with the active position kept in
 * WriteBitmapInfo and renders only the newly exposed edge bands into the buffered bitmap. It then
 * copies the still-valid part of the active bitmap into the buffered bitmap at its shifted place
 * and swaps the two, so the result becomes active. draw() runs that step and blits the active
 * bitmap to the screen. drawLastBitmap() runs the step once more when MessageCallback asks for a
 * final redraw, and skips while the full-bitmap flag is still set.
 */
package com.fenvidor.android.write.ni.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.tf.common.util.UnitConverter;
import com.tf.ni.Position;
import com.fenvidor.android.write.ni.WriteBitmapInfo;

public class WriteFlingRenderer extends AbstractWriteContentRenderer {

    private static final String TAG = "WriteFlingRenderer";
    
    private static final boolean DEBUG = false;
    
    private WriteBitmapInfo mWriteBitmapInfo;
    private Paint mPaint;
    
    /**
     * Reused for every copy so no rectangles are allocated per frame; src also serves as the 1:1
     * blit rectangle in draw().
     */
    private Rect src = new Rect();
    private RectF dst = new RectF();
    
    /**
     * Scratch holder the engine fills with the current scroll position.
     */
    private Position curPos = new Position();
    
    
    public WriteFlingRenderer(WriteBitmapInfo writeBitmapInfo) {
        this.mWriteBitmapInfo = writeBitmapInfo;
    }

    /**
     * Ignored: this renderer decides what to repaint only from the position change.
     */
    @Override
    public void setInvalidRect(int left, int top, int right, int bottom) {
        // nothing
    }

    @Override
    public void draw(Canvas canvas, int viewWidth, int viewHeight) {
        
    	// Cleared so that a later drawLastBitmap() call does real work instead of skipping.
    	mWriteBitmapInfo.setDrawFullBitmap(false);
    	
        drawFrame(viewWidth, viewHeight);
        
        // must have a fullbitmap.
        src.set(0, 0, viewWidth, viewHeight);
        canvas.drawBitmap(mWriteBitmapInfo.getActiveBitmap(), src, src, null);
        
    }
    
    /**
     * Brings the buffered bitmap up to the current position and swaps it in. The active position
     * is overwritten before any drawing, so the next call measures movement from here. The
     * negative branches flip dx and dy to positive, so after the branches they hold distances and
     * the zero check below still means no movement.
     */
    private void drawFrame(int viewWidth, int viewHeight) {
        
        float zoom = writeInterface.getZoom(document);
        writeInterface.getPosition(document, curPos);

        // check a moved distance.
        Position activePos = mWriteBitmapInfo.getActivePos();
        float dx = curPos.x - activePos.x;
        float dy = curPos.y - activePos.y;

        activePos.x = curPos.x;
        activePos.y = curPos.y;

        // draw which.
        float tx = UnitConverter.toTwips(curPos.x) / zoom;
        float ty = UnitConverter.toTwips(curPos.y) / zoom;
        // validate
        movedBy = true;
        // draw.
        if (dx != 0 && dy != 0) {

            // Right and down, e.g. a 100x200 view with dx 10 and dy 20: regions starting at x 89
            // (width 12) and at y 179 (height 22) are rendered, one pixel past the exposed area.
            // Pixels from (10,20)-(100,200) then land at (0,0)-(90,180).
            if (dx > 0 && dy > 0) {

                // real drawing.
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, viewWidth - dx - 1, -1, dx+2, viewHeight - dy + 2);
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, -1, viewHeight - dy - 1, viewWidth+2, dy+2);

                // --- draw from active to buffed.
                src.set((int) (0 + dx), (int) (0 + dy), viewWidth, viewHeight);
                dst.set(src);
                dst.offset(-dx, -dy);
            } else if (dx > 0 && dy < 0) {
                dy = -dy;

                // real drawing.
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, viewWidth - dx - 1, dy - 1, dx+2, viewHeight - dy + 2);
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, -1, -1, viewWidth+2, dy+2);

                // --- draw from active to buffed.
                
                src.set((int) (0 + dx), 0, viewWidth, (int) (viewHeight - dy));
                dst.set(src);
                dst.offset(-dx, dy);

            } else if (dx < 0 && dy > 0) {
                dx = -dx;

                // real drawing.
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, -1, -1, dx+2, viewHeight - dy + 2);
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, -1, viewHeight - dy - 1, viewWidth+2, dy+2);

                // --- draw from active to buffed.
                
                src.set(0, (int) (0 + dy), (int) (viewWidth - dx), viewHeight);
                dst.set(src);
                dst.offset(dx, -dy);
            } else {
                dx = -dx;
                dy = -dy;

                // real drawing.
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, -1, dy - 1, dx+2, viewHeight - dy + 2);
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, -1, -1, viewWidth+2, dy+2);

                // --- draw from active to buffed.
                src.set(0, 0, (int) (viewWidth - dx), (int) (viewHeight - dy));
                dst.set(src);
                dst.offset(dx, dy);
            }

        } else if (dx != 0 && dy == 0) {
            
            if (dx > 0) {

                // real drawing.
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, viewWidth - dx - 1, 0, dx + 2, viewHeight);

                // --- draw from active to buffed.
                
                src.set((int) (0 + dx), (int) (0 + dy), viewWidth, viewHeight);
                dst.set(src);
                dst.offset(-dx, 0);
            } else {
                dx = -dx;

                // real drawing.
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, -1, 0, dx+2, viewHeight);

                // --- draw from active to buffed.
                src.set(0, 0, (int) (viewWidth - dx), viewHeight);
                dst.set(src);
                dst.offset(dx, 0);
            }
            
        } else if (dx == 0 && dy != 0) {

            // Vertical-only movement needs one full-width band; e.g. dy -15 on a 200-high view
            // renders a top region of height 17 and copies rows 0-185 down to 15-200.
            if (dy > 0) {

                // real drawing.
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, 0, viewHeight - dy - 1, viewWidth, dy + 2);

                // --- draw from active to buffed.
                
                src.set((int) (0 + dx), (int) (0 + dy), viewWidth, viewHeight);
                dst.set(src);
                dst.offset(0, -dy);
            } else {
                dy = -dy;

                // real drawing.
            	writeInterface.drawFrame(document.getDocId(), mWriteBitmapInfo.getBufferedBitmap(), zoom, tx, ty, viewWidth, viewHeight, 0, -1, viewWidth, dy+2);

                // --- draw from active to buffed.
                src.set(0, 0, viewWidth, (int) (viewHeight - dy));
                dst.set(src);
                dst.offset(0, dy);
            }
        }

        // Nothing was rendered and src and dst were not set, so neither the copy nor the swap may
        // run.
        if (dx == 0 && dy == 0) {
            Log.d(TAG, "No Move!!!!!! ");
            return;
        }

        // Copies the still-valid pixels into the buffered bitmap, which becomes active through the
        // swap below.
        Canvas canvas = new Canvas(mWriteBitmapInfo.getBufferedBitmap());
        canvas.drawBitmap(mWriteBitmapInfo.getActiveBitmap(), src, dst, null);
        
        // swap.
        mWriteBitmapInfo.switchActiveBitmap();
    }

    /**
     * Draw the full bitmap.
     */
    public void drawLastBitmap() {
    	
    	// MessageCallback sets this after its redraw and draw() clears it. While it is still set,
    	// no draw() has run since, so this call only clears it.
    	if (mWriteBitmapInfo.isDrawFullBitmap()) {
    		mWriteBitmapInfo.setDrawFullBitmap(false);
    		return;
    	}
    	
    	Bitmap activeBitmap = mWriteBitmapInfo.getActiveBitmap();
    	// Renders at the bitmap's own size because no view size is passed in here.
    	drawFrame(activeBitmap.getWidth(), activeBitmap.getHeight());
        Position activePos = mWriteBitmapInfo.getActivePos();
        // The position is fetched again only for the log line.
        writeInterface.getPosition(document, curPos);
        Log.d(TAG, "Fling.drawLast() : ActivePos[" + activePos.x + ", " + activePos.y + "], CurPos[" + curPos.x + ", " + curPos.y + "]");
    }
    
}
