/*
 * Base selection tool that keeps a page-space copy of an annotation's bounds in rect. The user
 * moves or resizes that copy through handles, and each change is written back with setRect. A
 * touch-down picks the nearest handle with findHandle, and each touch move clamps the point to the
 * page and passes it to drag. A touch-up or cancel drops the active handle. dragOrigin holds the
 * previous point, so a move applies only the change since the last event. Subclasses replace
 * createHandles, drag, draw, clampRect and related methods to change this behavior.
 */
package com.fenvidor.android.pdf.app;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.ArrayList;
import java.util.Iterator;

class SelectionTool
{
    final RenderTouchController owner;
    protected RenderView renderView;
    protected ArrayList<SelectionHandle> handles;
    /**
     * The handle under the finger. It is non-null exactly while a drag is in progress, which is
     * what isDragging reports.
     */
    protected SelectionHandle activeHandle;
    /**
     * The last touch point, in the same coordinates as rect. findHandle sets it on a touch in
     * range, and drag replaces it after every call.
     */
    protected Point dragOrigin;
    protected Annotation document;
    /**
     * width and height may be negative, in which case the rect spans from x + width + 1 to x, as
     * contains handles.
     */
    protected XYRect rect;
    /**
     * The page limits that onTouchMove clamps touch points to: x is the largest allowed x and y
     * the largest allowed y.
     */
    protected Point bounds;
    /**
     * Set to true by the constructor. When it is false, createHandles builds the bitmap-based
     * handle set and draw uses the nine-patch frame.
     */
    protected boolean simple;

    public SelectionTool(final RenderTouchController owner, final RenderView renderView, final Annotation document) {
        this.owner = owner;
        this.document = document;
        this.renderView = renderView;
        // simple and rect must be set before createHandles runs, since the handles are built from
        // them. Because createHandles is overridable, subclass fields assigned after super() are
        // still unset while it runs.
        this.simple = true;
        this.rect = new XYRect(document.getBounds());
        this.bounds = owner.getPageBounds();
        this.handles = this.createHandles();
        this.activeHandle = null;
    }

    // Smallest width or height the selection may be resized to.
    private int minSize() {
        // The result is at least 20, or twice the border width if that is larger. Example: a
        // border of 15 gives 30.
        return Math.max(20, (int) (this.document.getBorderWidth() * 2));
    }

    public void reloadRect() {
        // Any side below minSize is grown about its center. Example: width 10 with minSize 20
        // moves x left by 5 and sets the width to 20. The handles are not re-anchored here.
        this.rect = new XYRect(this.document.getBounds());
        if (this.rect.width < this.minSize()) {
            final int minWidth = this.minSize();
            this.rect.x -= (minWidth - this.rect.width) / 2;
            this.rect.width = minWidth;
        }
        if (this.rect.height < this.minSize()) {
            final int minHeight = this.minSize();
            this.rect.y -= (minHeight - this.rect.height) / 2;
            this.rect.height = minHeight;
        }
    }

    /**
     * Subclasses may choose another mode; for example, LineSelectionTool sets 5.
     */
    public void applyMode() {
        this.owner.mode = 0;
    }

    public int getToolType() {
        return 0;
    }

    public void onConfigurationChanged(final Configuration configuration) {
    }

    public void start() {
    }

    public boolean cancel() {
        // Reports whether a drag was in progress before the handle is dropped, the same way
        // onTouchUp does.
        final boolean dragging = this.isDragging();
        this.activeHandle = null;
        return dragging;
    }

    public boolean consumesInput() {
        return false;
    }

    public void stop() {
    }

    // Whether the point lies within the rect (which may have negative size) grown by the margin.
    public boolean contains(final int x, final int y, final int margin) {
        final int width = this.rect.width;
        final int left = this.rect.x;
        // With a non-negative width, x must lie between left - margin and left + width - 1 +
        // margin. With a negative width the rect runs from left + width + 1 to left, so x 50 and
        // width -10 span 41 to 50 before the margin is added.
        if (width >= 0) {
            if (x < left - margin || x > left + width - 1 + margin) {
                return false;
            }
        }
        else if (x < left + width + 1 - margin || x > left + margin) {
            return false;
        }
        final int height = this.rect.height;
        final int top = this.rect.y;
        if (height >= 0) {
            if (y < top - margin || y > top + height - 1 + margin) {
                return false;
            }
        }
        else if (y < top + height + 1 - margin || y > top + margin) {
            return false;
        }
        return true;
    }

    public boolean onTouchDown(final Point point, final MotionEvent motionEvent) {
        // Returns true only when findHandle found a handle.
        this.activeHandle = this.findHandle(point.x, point.y);
        return this.isDragging();
    }

    public boolean onTouchMove(final Point point, final MotionEvent motionEvent) {
        // The point is clamped in place to the range 0 to bounds, so the caller's Point object is
        // changed.
        if (point.x < 0) {
            point.x = 0;
        }
        if (point.y < 0) {
            point.y = 0;
        }
        if (point.x > this.bounds.x) {
            point.x = this.bounds.x;
        }
        if (point.y > this.bounds.y) {
            point.y = this.bounds.y;
        }
        // drag runs even with no active handle. Here it then only re-anchors the handles, resets
        // dragOrigin and writes the unchanged rect back.
        this.drag(point);
        return this.isDragging();
    }

    public boolean onTouchUp(final Point point) {
        final boolean dragging = this.isDragging();
        this.activeHandle = null;
        return dragging;
    }

    public void draw(final Canvas canvas) {
        if (this.simple) {
            // The rect is shrunk by one in each direction so its far edges sit at x + width - 1
            // and y + height - 1. An annotation with a border is inset by one more pixel on
            // screen.
            final XYRect inner = new XYRect(this.rect);
            --inner.width;
            --inner.height;
            final Rect screenRect = this.renderView.getScreenRect(this.document.getPageIndex(), inner);
            if (this.document.getBorderWidth() > 0) {
                screenRect.inset(1, 1);
            }
            final Paint paint = new Paint();
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(96);
            canvas.drawRect(screenRect, paint);
        }
        else {
            final NinePatchDrawable ninePatchDrawable = (NinePatchDrawable)this.renderView.getResources().getDrawable(-1);
            final Rect screenRect = this.renderView.getScreenRect(this.document.getPageIndex(), this.rect);
            // The frame is drawn four pixels outside the screen rect on each side.
            screenRect.inset(-4, -4);
            ninePatchDrawable.setBounds(screenRect);
            ninePatchDrawable.draw(canvas);
        }
    }

    public final void drawHandlesAt(final Canvas canvas, final Rect rect, final boolean flag) {
        final Iterator<SelectionHandle> iterator = this.handles.iterator();
        while (iterator.hasNext()) {
            iterator.next().draw(canvas, rect, flag);
        }
    }

    public void drawHandles(final Canvas canvas) {
        // The handles sit on the same rect, one unit smaller, that the simple draw uses.
        final XYRect inner = new XYRect(this.rect);
        --inner.width;
        --inner.height;
        this.drawHandlesAt(canvas, this.renderView.getScreenRect(this.document.getPageIndex(), inner), true);
    }

    public SelectionHandle findHandle(final int x, final int y) {
        final Iterator<SelectionHandle> iterator = this.handles.iterator();
        int maxSize = 0;
        while (iterator.hasNext()) {
            final int size = iterator.next().measureSize(this.rect, false);
            if (maxSize < size) {
                maxSize = size;
            }
        }
        // Any touch within twice the largest handle size of the rect is considered.
        final int margin = 2 * maxSize;
        SelectionHandle found = null;
        if (this.contains(x, y, margin)) {
            // Recorded on every touch in range, even when no handle is returned. drag replaces it
            // after every event.
            this.dragOrigin = new Point(x, y);
            final Iterator<SelectionHandle> candidates = this.handles.iterator();
            // Picks the nearest handle no more than margin away, with ties going to the later
            // handle. An index 0 handle met before any pick is taken without a distance check, so
            // it serves as the fallback. If no handle qualifies, the result is null even for a
            // touch in range.
            int bestDistance = margin;
            SelectionHandle best = null;
            while (candidates.hasNext()) {
                final SelectionHandle handle = candidates.next();
                if (best != null || handle.getIndex() != 0) {
                    final int distance = handle.distanceTo(x, y);
                    if (bestDistance < distance) {
                        continue;
                    }
                    best = handle;
                    bestDistance = distance;
                }
                else {
                    best = handle;
                }
            }
            found = best;
        }
        return found;
    }

    // Type 1 handles resize (1-4 corners, 5-8 edges, 0 moves); type 2 handles move the rect.
    public void drag(final Point point) {
        if (this.activeHandle != null) {
            boolean move = false;
            if (this.activeHandle.getHandleType() == 1) {
                switch (this.activeHandle.getIndex()) {
                    case 0: {
                        move = true;
                        break;
                    }
                    case 1: {
                        // Index 1 moves the top-left corner. right and bottom stay fixed, and x
                        // and y are kept between 0 and minSize short of them. Example: right 99,
                        // minSize 20 and finger x 90 give x 79 and width 21.
                        final int right = this.rect.x + this.rect.width - 1;
                        final int bottom = this.rect.y + this.rect.height - 1;
                        this.rect.x = Math.max(0, Math.min(right - this.minSize(), point.x));
                        this.rect.y = Math.max(0, Math.min(bottom - this.minSize(), point.y));
                        this.rect.width = right - this.rect.x + 1;
                        this.rect.height = bottom - this.rect.y + 1;
                        break;
                    }
                    case 2: {
                        // Index 2 moves the bottom-right corner: the far edge lands on the finger,
                        // at least minSize past x and at most bounds. Example: x 10, minSize 20
                        // and finger x 15 give a far edge of 30 and width 21.
                        this.rect.width = Math.min(this.bounds.x, Math.max(this.rect.x + this.minSize(), point.x)) - this.rect.x + 1;
                        this.rect.height = Math.min(this.bounds.y, Math.max(this.rect.y + this.minSize(), point.y)) - this.rect.y + 1;
                        break;
                    }
                    case 3: {
                        // Index 3 combines the right edge of case 2 with the top edge of case 1.
                        // Index 4 combines the left edge with the bottom edge.
                        final int bottom = this.rect.y + this.rect.height - 1;
                        this.rect.width = Math.min(this.bounds.x, Math.max(this.rect.x + this.minSize(), point.x)) - this.rect.x + 1;
                        this.rect.y = Math.max(0, Math.min(bottom - this.minSize(), point.y));
                        this.rect.height = bottom - this.rect.y + 1;
                        break;
                    }
                    case 4: {
                        final int right = this.rect.x + this.rect.width - 1;
                        this.rect.x = Math.max(0, Math.min(right - this.minSize(), point.x));
                        this.rect.height = Math.min(this.bounds.y, Math.max(this.rect.y + this.minSize(), point.y)) - this.rect.y + 1;
                        this.rect.width = right - this.rect.x + 1;
                        break;
                    }
                    case 5: {
                        // Indices 5 to 8 each move a single edge (top, bottom, left and right)
                        // with the same limits as the corners.
                        final int bottom = this.rect.y + this.rect.height - 1;
                        this.rect.y = Math.max(0, Math.min(bottom - this.minSize(), point.y));
                        this.rect.height = bottom - this.rect.y + 1;
                        break;
                    }
                    case 6: {
                        this.rect.height = Math.min(this.bounds.y, Math.max(this.rect.y + this.minSize(), point.y)) - this.rect.y + 1;
                        break;
                    }
                    case 7: {
                        final int right = this.rect.x + this.rect.width - 1;
                        this.rect.x = Math.max(0, Math.min(right - this.minSize(), point.x));
                        this.rect.width = right - this.rect.x + 1;
                        break;
                    }
                    case 8: {
                        this.rect.width = Math.min(this.bounds.x, Math.max(this.rect.x + this.minSize(), point.x)) - this.rect.x + 1;
                        break;
                    }
                    default:
                        break;
                }
            }
            else {
                // Handles of type 0 or 3 neither move nor resize the rect.
                move = this.activeHandle.getHandleType() == 2;
            }
            if (move) {
                // The change since dragOrigin is added, and clampRect then pulls the rect back
                // onto the page.
                this.rect.x = point.x - this.dragOrigin.x + this.rect.x;
                this.rect.y = point.y - this.dragOrigin.y + this.rect.y;
                this.clampRect(this.rect);
            }
        }
        // These steps run on every call, even with no active handle.
        this.updateHandles();
        this.dragOrigin = new Point(point.x, point.y);
        this.document.setRect(this.rect);
    }

    public void clampRect(final XYRect rect) {
        // The near edges are clamped first, so the far-edge checks run last when the rect is
        // larger than the page. BoundedSelectionTool uses the reverse order.
        if (rect.x < 0) {
            rect.x = 0;
        }
        if (rect.y < 0) {
            rect.y = 0;
        }
        if (rect.x + rect.width > this.bounds.x) {
            rect.x = this.bounds.x - rect.width + 1;
        }
        if (rect.y + rect.height > this.bounds.y) {
            rect.y = this.bounds.y - rect.height + 1;
        }
    }

    public void updateHandles() {
        final XYRect handleRect = Annotation.normalizeRect(this.rect);
        final Iterator<SelectionHandle> iterator = this.handles.iterator();
        while (iterator.hasNext()) {
            iterator.next().updateAnchor(handleRect);
        }
    }

    public ArrayList<SelectionHandle> createHandles() {
        final ArrayList<SelectionHandle> list = new ArrayList<SelectionHandle>();
        // Index 0 (type 2) moves the rect and indices 1 to 8 (type 1) resize it, matching the
        // cases in drag. All these handles share rect itself.
        if (this.simple) {
            list.add(new SelectionHandle(this.owner, this.renderView, 0, 2, this.rect, null));
            for (int i = 1; i < 9; ++i) {
                list.add(new SelectionHandle(this.owner, this.renderView, i, 1, this.rect, null));
            }
        }
        else {
            final XYRect handleRect = Annotation.normalizeRect(this.rect);
            // Index 0 has type 0, which drag ignores, index 6 has type 2 and moves the rect, and
            // indices 1 and 2 share one bitmap.
            list.add(new SelectionHandle(this.owner, this.renderView, 0, 0, handleRect, null));
            final Bitmap decodeResource = BitmapFactory.decodeResource(this.renderView.getResources(), -1);
            list.add(new SelectionHandle(this.owner, this.renderView, 1, 1, handleRect, decodeResource));
            list.add(new SelectionHandle(this.owner, this.renderView, 3, 3, handleRect, BitmapFactory.decodeResource(this.renderView.getResources(), -1)));
            list.add(new SelectionHandle(this.owner, this.renderView, 2, 1, handleRect, decodeResource));
            list.add(new SelectionHandle(this.owner, this.renderView, 6, 2, handleRect, BitmapFactory.decodeResource(this.renderView.getResources(), -1)));
        }
        return list;
    }

    public final boolean isDragging() {
        return this.activeHandle != null;
    }
}
