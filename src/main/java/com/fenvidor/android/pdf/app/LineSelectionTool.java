/*
 * Selection tool for a line annotation. Its rect holds the start point at (x, y) and the end point
 * at (x + width - 1, y + height - 1), so width and height may be negative. In simple mode it
 * creates one move handle and two endpoint handles, and it draws the line itself instead of a box.
 * In that mode drag moves one endpoint while the other stays fixed, and snapSquare straightens
 * nearly horizontal, vertical or diagonal lines. Also in simple mode, contains tests the end
 * points and the line rather than only the box.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.ArrayList;
import java.util.Iterator;

final class LineSelectionTool extends SelectionTool {

    final RenderTouchController owner6;

    public LineSelectionTool(RenderTouchController owner, RenderView renderView, Annotation document) {
        super(owner, renderView, document);
        this.owner6 = owner;
    }

    /**
     * Unlike the base class, the bounds are kept as they are, with no growth to a minimum size, so
     * a snapped line with zero width or height keeps it.
     */
    @Override
    public final void reloadRect() {
        rect = new XYRect(document.getBounds());
    }

    /**
     * The base class sets mode 0 here.
     */
    @Override
    public final void applyMode() {
        owner6.mode = 5;
    }

    @Override
    public final ArrayList<SelectionHandle> createHandles() {
        final ArrayList<SelectionHandle> list = new ArrayList<SelectionHandle>();
        // Index 0 with type 2 moves the whole line, and indices 1 and 2 with type 1 drag the start
        // and end points as handled in drag. These handles get the signed rect itself, here and in
        // updateHandles, not a normalized copy.
        if (simple) {
            list.add(new SelectionHandle(owner, renderView, 0, 2, rect, null));
            for (int i = 1; i < 3; ++i) {
                list.add(new SelectionHandle(owner, renderView, i, 1, rect, null));
            }
        }
        else {
            // The handles at indices 1 and 2 share one decoded bitmap. Index 3 has type 3, which
            // drag treats as a type 1 handle with no matching index, so it only stores the rect.
            final XYRect handleRect = Annotation.normalizeRect(rect);
            final Bitmap decodeResource = BitmapFactory.decodeResource(renderView.getResources(), -1);
            list.add(new SelectionHandle(owner, renderView, 1, 1, handleRect, decodeResource));
            final Bitmap decodeResource2 = BitmapFactory.decodeResource(renderView.getResources(), -1);
            list.add(new SelectionHandle(owner, renderView, 3, 3, handleRect, decodeResource2));
            list.add(new SelectionHandle(owner, renderView, 2, 1, handleRect, decodeResource));
            final Bitmap decodeResource3 = BitmapFactory.decodeResource(renderView.getResources(), -1);
            list.add(new SelectionHandle(owner, renderView, 6, 2, handleRect, decodeResource3));
        }
        return list;
    }

    @Override
    public final void updateHandles() {
        // Unlike the base class, each handle is re-anchored to the signed rect, not to
        // Annotation.normalizeRect of it.
        final XYRect rect = this.rect;
        final Iterator<SelectionHandle> iterator = this.handles.iterator();
        while (iterator.hasNext()) {
            iterator.next().updateAnchor(rect);
        }
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Rect keeps the corners as given, so a negative width or height still draws the line from
        // the start point toward the end point.
        if (this.simple) {
            final int pageIndex = this.document.getPageIndex();
            final Point topLeft = this.renderView.toScreenPoint(pageIndex, this.rect.x, this.rect.y);
            final Point bottomRight = this.renderView.toScreenPoint(pageIndex, this.rect.x + this.rect.width, this.rect.y + this.rect.height);
            final Rect rect = new Rect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
            final Paint paint = new Paint();
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.FILL);
            // The cast applies to zoomWidth alone, so the division is done in float. The stroke
            // grows in proportion to the zoom-to-dpi ratio.
            paint.setStrokeWidth((float) this.renderView.getRenderState().renderer.zoomWidth / this.renderView.getRenderState().renderer.dpiX * 112.5f);
            paint.setAlpha(96);
            canvas.drawLine((float)rect.left, (float)rect.top, (float)rect.right, (float)rect.bottom, paint);
        }
        else {
            super.draw(canvas);
        }
    }

    @Override
    public final void drawHandles(final Canvas canvas) {
        // Unlike the base class, the handles get the full signed screen rect with the flag set to
        // false, instead of a rect one unit smaller with true.
        final int pageIndex = this.document.getPageIndex();
        final Point topLeft = this.renderView.toScreenPoint(pageIndex, this.rect.x, this.rect.y);
        final Point bottomRight = this.renderView.toScreenPoint(pageIndex, this.rect.x + this.rect.width, this.rect.y + this.rect.height);
        this.drawHandlesAt(canvas, new Rect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y), false);
    }

    // Snaps the line to a diagonal, vertical or horizontal one when it is close to it.
    private void snapSquare(XYRect rect, final int anchorX, final int anchorY) {
        // The threshold in page units shrinks as the zoom grows. Example: with dpiX 72 and
        // zoomWidth 72 it is 72 / 72 * 2 * 4.1666665, about 8.33, truncated to 8.
        final int threshold = (int)((float) this.renderView.getRenderState().renderer.dpiX / this.renderView.getRenderState().renderer.zoomWidth * 2.0f * 4.1666665f);
        final int absWidth = Math.abs(rect.width);
        final int absHeight = Math.abs(rect.height);
        // Near-diagonal case, where width and height differ by less than twice the threshold. Both
        // sides become their average with their signs kept. Example: width 100, height -90 and
        // threshold 8 give side 95, so width becomes 95 and height becomes -95.
        if (Math.abs(absWidth - absHeight) < threshold * 2) {
            final int side = (absWidth + absHeight) / 2;
            int width;
            if (rect.width < 0) {
                width = -side;
            }
            else {
                width = side;
            }
            rect.width = width;
            int height;
            if (rect.height < 0) {
                height = -side;
            }
            else {
                height = side;
            }
            rect.height = height;
            // An anchor is the fixed end point. x and y are recomputed so that x + width - 1 and y
            // + height - 1 still equal it after the size changed. The end-handle branch of drag
            // passes -1, which leaves the start in place.
            if (anchorX != -1) {
                rect.x = anchorX - rect.width + 1;
            }
            if (anchorY != -1) {
                rect.y = anchorY - rect.height + 1;
            }
        }
        else if (absWidth < threshold) {
            if (rect.height != 0) {
                rect.width = 0;
                if (anchorX != -1) {
                    rect.x = anchorX;
                }
            }
        }
        else if (absHeight < threshold && rect.width != 0) {
            rect.height = 0;
            if (anchorY != -1) {
                rect.y = anchorY;
            }
        }
    }

    @Override
    public final void drag(final Point point) {
        // A type 2 handle moves the whole line through the base drag, which also resets dragOrigin
        // and stores the rect.
        if (this.activeHandle.getHandleType() == 2) {
            super.drag(point);
        }
        else {
            // Index 1 moves the start point and index 2 the end point. Any other index leaves the
            // rect unchanged but still writes it back to the document.
            final int position = this.activeHandle.getIndex();
            if (position == 1) {
                if (this.simple) {
                    // The end point is saved so it stays fixed while the start follows the clamped
                    // finger. Example: x 10 and width 50 give endX 59. Moving the start to 30
                    // gives width 30, and 30 + 30 - 1 is still 59.
                    final int endX = this.rect.x + this.rect.width - 1;
                    final int endY = this.rect.y + this.rect.height - 1;
                    this.rect.x = Math.max(0, Math.min(this.bounds.x, point.x));
                    this.rect.y = Math.max(0, Math.min(this.bounds.y, point.y));
                    this.rect.width = endX - this.rect.x + 1;
                    this.rect.height = endY - this.rect.y + 1;
                    this.snapSquare(this.rect, endX, endY);
                }
                else {
                    // With a positive width, x moves to the clamped finger and the width changes
                    // by the opposite amount. Otherwise x stays and the width is set so that x +
                    // width - 1 lands on the finger. The vertical axis below follows the same
                    // rule.
                    if (this.rect.width > 0) {
                        final int newX = Math.max(0, Math.min(this.bounds.x, point.x));
                        this.rect.width -= newX - this.rect.x;
                        this.rect.x = newX;
                    }
                    else {
                        this.rect.width = point.x - (this.rect.x + this.rect.width - 1) + this.rect.width;
                    }
                    if (this.rect.height <= 0) {
                        this.rect.height = point.y - (this.rect.y + this.rect.height - 1) + this.rect.height;
                    }
                    else {
                        final int newY = Math.max(0, Math.min(this.bounds.y, point.y));
                        this.rect.height = this.rect.y - newY + this.rect.height;
                        this.rect.y = newY;
                    }
                }
            }
            else if (position == 2) {
                if (this.simple) {
                    // The start stays where it is, and width and height are chosen so that x +
                    // width - 1 and y + height - 1 land on the finger clamped to the page.
                    this.rect.width = Math.min(this.bounds.x, Math.max(0, point.x)) - this.rect.x + 1;
                    this.rect.height = Math.min(this.bounds.y, Math.max(0, point.y)) - this.rect.y + 1;
                    this.snapSquare(this.rect, -1, -1);
                }
                else {
                    // Mirror of the start-point branch: with a non-negative width the far end
                    // follows the finger, and otherwise x moves to it.
                    if (this.rect.width >= 0) {
                        this.rect.width = point.x - (this.rect.x + this.rect.width - 1) + this.rect.width;
                    }
                    else {
                        final int newX = Math.max(0, Math.min(this.bounds.x, point.x));
                        this.rect.width -= newX - this.rect.x;
                        this.rect.x = newX;
                    }
                    if (this.rect.height >= 0) {
                        this.rect.height = point.y - (this.rect.y + this.rect.height - 1) + this.rect.height;
                    }
                    else {
                        final int newY = Math.max(0, Math.min(this.bounds.y, point.y));
                        this.rect.height = this.rect.y - newY + this.rect.height;
                        this.rect.y = newY;
                    }
                }
            }
            // Only the type 1 branch stores the rect here, because the type 2 branch already
            // stored it inside the base drag.
            this.document.setRect(this.rect);
        }
        this.updateHandles();
    }

    // Near either end point counts as a hit; elsewhere the line itself is tested.
    @Override
    public final boolean contains(final int x, final int y, final int margin) {
        // The box test with the margin runs first, so a point outside the grown bounds is never a
        // hit.
        if (!super.contains(x, y, margin)) {
            return false;
        }
        boolean hit = true;
        // This condition is false when the point is within the margin of the start on both axes,
        // which keeps hit true. In non-simple mode the box test alone decides.
        if (this.simple && (Math.abs(this.rect.x - x) >= margin || Math.abs(this.rect.y - y) >= margin)) {
            if (Math.abs(this.rect.x + this.rect.width - 1 - x) < margin && Math.abs(this.rect.y + this.rect.height - 1 - y) < margin) {
                return hit;
            }
            hit = this.document.containsPoint(x, y, this.renderView.getRenderState().initialized);
        }
        return hit;
    }
}
