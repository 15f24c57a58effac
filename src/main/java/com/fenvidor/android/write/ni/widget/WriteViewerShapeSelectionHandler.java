/*
 * Concrete selection drawer for the write viewer, filling the base handler's state from the native
 * interface and loading handle bitmaps and a stroke paint. Line shapes are drawn as a segment with
 * a fixed handle bitmap at each end. Every other shape gets a rectangular frame drawn by
 * SelectionDrawables, widened when it is smaller than the handles. Both drawers rotate the canvas
 * around the shape's center and restore it, so later drawing is unaffected.
 */
package com.fenvidor.android.write.ni.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.ni.NativeInterface;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.ShapeInfo;
import com.fenvidor.android.write.ni.util.WriteUtils;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public class WriteViewerShapeSelectionHandler extends ViewerShapeSelectionHandler {
    private static final int	HANDLER_LINE_COLOR = 0xFF005247;

    private Bitmap         mHandlerImg;
    private int            mHandleRadius;
    private Bitmap         mLineShapeHandlerImg;
    private Paint          mLineShapeSelectionPaint;



    public WriteViewerShapeSelectionHandler(AbstractWriteActivity activity) {
        super(activity);
    }

    @Override
    public void init(AbstractWriteActivity activity) {
        Resources r = activity.getResources();
        SelectionDrawables.init(activity);
        this.mWriteInterface = (WriteInterface) NativeInterface.getInstance();
        this.mWriteActivity = activity;
        this.mTarget = new ShapeInfo();
        this.mIsVisible = true;
        this.mIsShapeSelected = false;
        this.mHandlerImg = BitmapFactory.decodeResource(r, R.drawable.btn_handler_resize);
        // Half the resize handle's height; drawShapeSelector uses it as the minimum half-size of a
        // frame.
        this.mHandleRadius = this.mHandlerImg.getHeight() / 2;
        float density = r.getDisplayMetrics().density;
        this.mLineShapeHandlerImg = BitmapFactory.decodeResource(r, R.drawable.btn_handler_fixed);
        this.mLineShapeSelectionPaint = new Paint();
        this.mLineShapeSelectionPaint.setAntiAlias(true);
        this.mLineShapeSelectionPaint.setStyle(Paint.Style.STROKE);
        this.mLineShapeSelectionPaint.setColor(HANDLER_LINE_COLOR);
        // A width of one density-independent unit: on a screen with density 2.0, the stroke is 2
        // pixels.
        this.mLineShapeSelectionPaint.setStrokeWidth(1.0F * density);
        this.mLineShapeSelectionPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public void drawLineShapeSelector(Canvas canvas) {
        if(this.mIsShapeSelected) {
            float startX = 0;
            float startY = 0;
            float endX = 0;
            float endY = 0;
            final ShapeInfo shapeInfo = mTarget;
            startX = shapeInfo.mX;
            startY = shapeInfo.mY;
            endX = startX + shapeInfo.mW;
            endY = startY + shapeInfo.mH;
            // Flips swap the endpoints of the bounding box. With mX 10, mW 20 and mFlipH set, the
            // line runs from x 30 to x 10.
            if(shapeInfo.mFlipH) {
                float tempX = startX;
                startX = endX;
                endX = tempX;
            }

            if(shapeInfo.mFlipV) {
                float tempY = startY;
                startY = endY;
                endY = tempY;
            }

            // The flip-adjusted angle applies only to non-line types; for line types
            // getShapeRotation returns mDeg unchanged, since the flips were already applied to the
            // endpoints.
            final float deg = this.getShapeRotation(this.mTarget);
            int handlerSize = this.mLineShapeHandlerImg.getHeight() / 2;
            Paint p = this.mLineShapeSelectionPaint;
            canvas.save();
            // Rotates around the segment's midpoint, which is also the bounding box center.
            canvas.rotate(deg, (startX + endX) * 0.5F, (startY + endY) * 0.5F);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(HANDLER_LINE_COLOR);
            canvas.drawLine(startX, startY, endX, endY, p);
            p.setFilterBitmap(true);
            // Each handle bitmap is offset by half its height on both axes so that it sits
            // centered on the endpoint.
            canvas.drawBitmap(this.mLineShapeHandlerImg, startX - (float)handlerSize, startY - (float)handlerSize, p);
            canvas.drawBitmap(this.mLineShapeHandlerImg, endX - (float)handlerSize, endY - (float)handlerSize, p);
            canvas.restore();
        }

    }

    @Override
    public void drawShapeSelector(Canvas canvas) {
        if(this.mIsShapeSelected) {
            float left = this.mTarget.mX;
            float top = this.mTarget.mY;
            float right = left + this.mTarget.mW;
            float bottom = top + this.mTarget.mH;
            float temp;
            float diffXY;
            // Widen a selection smaller than the handles symmetrically around its center
            temp = 2.0F * (float)this.mHandleRadius;
            diffXY = right - left - temp;
            // With a handle radius of 12, a width of 10 gives a diff of -14, halved to -7, so left
            // moves 7 left and right 7 right, giving a width of 24.
            if(diffXY < 0.0F) {
                diffXY *= 0.5F;
                left += diffXY;
                right -= diffXY;
            }

            temp = 2.0F * (float)this.mHandleRadius;
            diffXY = bottom - top - temp;
            if(diffXY < 0.0F) {
                diffXY *= 0.5F;
                top += diffXY;
                bottom -= diffXY;
            }

            canvas.save();
            // Rotates by the raw mDeg around the widened box's center; flips are not folded into
            // the angle here, unlike the line path.
            canvas.rotate(this.mTarget.mDeg, (right - left) * 0.5F + left, (bottom - top) * 0.5F + top);
            // Coordinates are truncated to int for SelectionDrawables, which can shift the frame
            // by up to one pixel.
            SelectionDrawables.drawObjSelection(canvas, (int)left, (int)top, (int)right, (int)bottom);
            canvas.restore();
        }

    }

    /**
     * Computes the canvas rotation for a shape. Line types use mDeg unchanged. Other types add 180
     * when both flips are set and -180 when only the vertical flip is set, then normalize the sum.
     * For example, mDeg 30 with both flips becomes 210 before normalizing.
     */
    private float getShapeRotation(final ShapeInfo target) {
        float deg = 0.0F;
        if(ShapeTypeUtil.isSpecialType(target.mType)) {
            deg = target.mDeg;
        } else {
            deg = target.mDeg;
            if(target.mFlipH && target.mFlipV) {
                deg += 180;
            } else if(target.mFlipV) {
                deg += -180;
            }

            deg = 0.0F + (float)WriteUtils.normalizeAngle(deg);
        }

        return deg;
    }
}
