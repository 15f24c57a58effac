/*
 * ListView that leaves mostly horizontal drags to its children and, on non-phone devices, clips
 * its drawing so the bottom corners are rounded.
 */
package com.dravetec.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dravetec.pdf.editor.Utilities;

public class ExplorerListView extends ListView {
    public float downY = 0.0f;
    public Boolean isPhone = Boolean.FALSE;
    public float downX = 0.0f;

    public ExplorerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isPhone = Boolean.valueOf(Utilities.isPhoneDevice(context));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Action 0 (down) records where the gesture started; action 2 (move) is compared against
        // that point.
        int action = event.getAction();
        if (action != 0) {
            // If the drag has moved further sideways than vertically, the list does not intercept.
            // For example, down at (0,0) and a move to (30,10) gives 10 < 30, so the child keeps
            // the gesture.
            if (action == 2 && Math.abs(event.getY() - this.downY) < Math.abs(event.getX() - this.downX)) {
                return false;
            }
        } else {
            this.downX = event.getX();
            this.downY = event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!this.isPhone.booleanValue()) {
            Path path = new Path();
            RectF rect = new RectF(canvas.getClipBounds());
            // The radii come in x,y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the two bottom corners get a 36px radius.
            path.addRoundRect(rect, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 36.0f, 36.0f, 36.0f, 36.0f}, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
