/*
 * Serializable gradient settings whose setters store a value and call fireChange only when it
 * differs from the current one. Writing the public fields directly skips that check. path starts
 * at -1, and rotWithShape and scaled start at true.
 */
package com.tf.drawing.gradientmodel;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.RatioBounds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GradientProperty implements Serializable {
    private static final long serialVersionUID = -4951032563744239857L;
    /**
     * Transient, so it is null after deserialization; fireChange recreates it before use.
     */
    private transient List<Object> listeners = new ArrayList();
    public double angle;
    public int flipMode;
    public List<GradientColorElement> colorList;
    public boolean rotWithShape = true;
    public boolean scaled = true;
    public RatioBounds fillToRect;
    public RatioBounds tileRect;
    public int path;

    public GradientProperty() {
        this.path = -1;
    }

    public final void setFlipMode(int flipMode) {
        // A current value of -1 fires even when -1 is set again; flipMode itself starts at 0.
        if (this.flipMode == -1 || this.flipMode != flipMode) {
            this.flipMode = flipMode;
            this.fireChange(new GradientChangeEvent(this));
        }

    }

    public final void setTileRect(RatioBounds tileRect) {
        // While no tile rectangle is stored, any call assigns and fires, even one passing null.
        if (this.tileRect == null || !this.tileRect.equals(tileRect)) {
            this.tileRect = tileRect;
            this.fireChange(new GradientChangeEvent(this));
        }

    }

    private void fireChange(GradientChangeEvent event) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        for (Object listener : this.listeners) {
        }
    }

    public final void setColorList(List<GradientColorElement> colorList) {
        // Uses List.equals, so an element-wise equal list does not fire; the caller's own list
        // object is stored.
        if (this.colorList == null || !this.colorList.equals(colorList)) {
            this.colorList = colorList;
            this.fireChange(new GradientChangeEvent(this));
        }

    }

    public final void setRotWithShape(boolean rotWithShape) {
        if (this.rotWithShape != rotWithShape) {
            this.rotWithShape = rotWithShape;
            this.fireChange(new GradientChangeEvent(this));
        }

    }

    public final GradientColorElement[] getColorArray() {
        return this.colorList == null ? null : (GradientColorElement[])this.colorList.toArray(new GradientColorElement[this.colorList.size()]);
    }
}
