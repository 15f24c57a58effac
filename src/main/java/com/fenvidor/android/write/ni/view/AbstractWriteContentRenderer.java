package com.fenvidor.android.write.ni.view;

import android.graphics.Canvas;

import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteInterface;

/**
 * Base of the renderers that WriteView switches between (default, move, fling, scale, animation):
 * each draws the document's content into the view's canvas through the native engine.
 */
public abstract class AbstractWriteContentRenderer {

    protected WriteDocument document;

    protected WriteInterface writeInterface;

    /** Set once a frame was composed from a moved (scrolled) one. */
    protected boolean movedBy;

    public void setDocument(WriteDocument document) {
        this.document = document;
    }

    public void setWriteInterface(WriteInterface writeInterface) {
        this.writeInterface = writeInterface;
    }

    public abstract void draw(Canvas canvas, int viewWidth, int viewHeight);

    public abstract void setInvalidRect(int left, int top, int right, int bottom);

    /** Whether a coordinate moved by more than gap since the last draw. */
    protected boolean isOccurredGap(float oldValue, float newValue, float gap) {
        return Math.abs(newValue - oldValue) > gap;
    }
}
