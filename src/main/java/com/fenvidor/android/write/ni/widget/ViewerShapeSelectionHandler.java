/*
 * Draws a selection frame around the shape picked in a document view. A tap refreshes the
 * selection from the native write interface, which fills the shared mTarget in place. Drawing then
 * reads that same object and picks the line or box selector by its type. Subclasses must create
 * mTarget, mWriteInterface and mWriteActivity in init, because every other method dereferences
 * them.
 */
package com.fenvidor.android.write.ni.widget;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tf.drawing.util.ShapeTypeUtil;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.ShapeInfo;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public abstract class ViewerShapeSelectionHandler {
    protected WriteInterface mWriteInterface;
    protected AbstractWriteActivity mWriteActivity;
    protected ShapeInfo mTarget;
    protected boolean mIsEnabled;
    protected boolean mIsVisible;
    protected boolean mIsShapeSelected;

    /**
     * init runs from this constructor before any subclass field initializers, so a subclass field
     * that has an initializer would overwrite what init stored.
     */
    public ViewerShapeSelectionHandler(AbstractWriteActivity activity) {
        this.init(activity);
    }

    public abstract void init(AbstractWriteActivity activity);

    public abstract void drawLineShapeSelector(Canvas canvas);

    public abstract void drawShapeSelector(Canvas canvas);

    public void onDraw(Canvas canvas) {
        // mIsEnabled starts false, so nothing is drawn until setEnabled(true) is called, even
        // after updateShapeSelection sets visibility.
        if (this.mIsVisible && this.mIsEnabled) {
            if (this.isLineShape()) {
                this.drawLineShapeSelector(canvas);
            } else {
                this.drawShapeSelector(canvas);
            }
        }

    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.updateShapeSelection();
        return this.mIsShapeSelected;
    }

    public void setEnabled(boolean enabled) {
        this.mIsEnabled = enabled;
    }

    public void setVisibleShapeSelection(boolean visible) {
        this.mIsVisible = visible;
    }

    public boolean isLineShape() {
        return ShapeTypeUtil.isSpecialType(this.mTarget.mType);
    }

    public void updateShapeSelection() {
        this.mIsVisible = true;
        int docId = this.mWriteActivity.getDocId();
        boolean isShapeSelected;
        // Selection type 1 copies the shape's data into the existing mTarget; any other type
        // leaves stale geometry but sets mId to -1.
        if (this.mWriteInterface.getSelectionType(docId) == 1) {
            isShapeSelected = true;
            this.mWriteInterface.getSelectedShapeInfo(docId, this.mTarget);
        } else {
            isShapeSelected = false;
            this.mTarget.mId = -1;
        }

        this.mIsShapeSelected = isShapeSelected;
    }

    public ShapeInfo getTarget() {
        return this.mTarget;
    }
}
