package com.fenvidor.android.write.ni.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tf.common.util.UnitConverter;
import com.tf.ni.Position;
import com.fenvidor.android.write.ni.WriteBitmapInfo;

/**
 * Draws the document at its current position and zoom into the active bitmap (the whole view, or
 * only the invalid rectangle when one is set) and copies that bitmap to the view.
 */
public class WriteDefaultRenderer extends AbstractWriteContentRenderer {

    private final WriteBitmapInfo mWriteBitmapInfo;

    private final Rect invalidRect = new Rect();

    private final Rect src = new Rect();

    public WriteDefaultRenderer(WriteBitmapInfo writeBitmapInfo) {
        this.mWriteBitmapInfo = writeBitmapInfo;
    }

    @Override
    public void setInvalidRect(int left, int top, int right, int bottom) {
        if (invalidRect.isEmpty()) {
            invalidRect.set(left, top, right, bottom);
        } else {
            invalidRect.union(left, top, right, bottom);
        }
    }

    public void resetInvalidRect() {
        invalidRect.setEmpty();
    }

    @Override
    public void draw(Canvas canvas, int viewWidth, int viewHeight) {
        mWriteBitmapInfo.setDrawFullBitmap(false);
        drawBitmap(mWriteBitmapInfo.getActiveBitmap(), viewWidth, viewHeight);
        src.set(0, 0, viewWidth, viewHeight);
        canvas.drawBitmap(mWriteBitmapInfo.getActiveBitmap(), src, src, null);
    }

    /**
     * Redraws the whole active bitmap at the current position.
     */
    public void drawFullScreenBitmap() {
        Bitmap activeBitmap = mWriteBitmapInfo.getActiveBitmap();
        resetInvalidRect();
        drawBitmap(activeBitmap, activeBitmap.getWidth(), activeBitmap.getHeight());
    }

    private void drawBitmap(Bitmap bitmap, int viewWidth, int viewHeight) {
        float zoom = writeInterface.getZoom(document);
        Position activePos = mWriteBitmapInfo.getActivePos();
        writeInterface.getPosition(document, activePos);
        float tx = UnitConverter.toTwips(activePos.x) / zoom;
        float ty = UnitConverter.toTwips(activePos.y) / zoom;
        if (invalidRect.isEmpty()) {
            writeInterface.drawFrame(document.getDocId(), bitmap, zoom, tx, ty, viewWidth, viewHeight, 0, 0, viewWidth, viewHeight);
        } else {
            writeInterface.drawFrame(document.getDocId(), bitmap, zoom, tx, ty, viewWidth, viewHeight,
                    invalidRect.left, invalidRect.top, invalidRect.width(), invalidRect.height());
            resetInvalidRect();
        }
    }
}
