/*
 * Groups image render elements into one rectangle, starting from a single image whose bounds are
 * cut to its clip when it has one. Width and height are floored at 1, so a fully clipped image
 * still gets a one-unit extent and a non-zero area.
 */
package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.render.ImageElement;
import com.fenvidor.android.pdf.render.RenderElement;

import java.util.Vector;

public final class Cluster {
    public int width;
    public int height;
    public int area;
    public Vector<RenderElement> items;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int index;

    public Cluster(ImageElement obj, int idx) {
        this.items = new Vector<RenderElement>(1, 10);
        this.items.addElement(obj);
        // The bounds are intersected with the clip: e.g. bounds x 10 width 50 and clip x 30 width
        // 100 give left 30 and right min(60, 130) = 60.
        if (obj.clip != null) {
            this.left = Math.max(obj.bounds.x, obj.clip.x);
            this.top = Math.max(obj.bounds.y, obj.clip.y);
            this.right = Math.min(obj.bounds.x + obj.bounds.width, obj.clip.x + obj.clip.width);
            this.bottom = Math.min(obj.bounds.y + obj.bounds.height, obj.clip.y + obj.clip.height);
        } else {
            this.left = obj.bounds.x;
            this.top = obj.bounds.y;
            this.right = obj.bounds.x + obj.bounds.width;
            this.bottom = obj.bounds.y + obj.bounds.height;
        }
        this.index = idx;
        this.width = this.right - this.left;
        // An empty or inverted intersection gives a non-positive width, which is raised to 1; the
        // edge fields themselves keep their values.
        if (this.width <= 0) {
            this.width = 1;
        }
        this.height = this.bottom - this.top;
        if (this.height <= 0) {
            this.height = 1;
        }
        this.area = this.width * this.height;
    }
}
