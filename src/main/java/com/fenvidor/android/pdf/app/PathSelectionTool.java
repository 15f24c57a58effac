/*
 * Selection tool for an annotation drawn as an icon outline. The outline is fetched once in the
 * constructor and, in simple mode, is scaled, rotated and placed over the selection rect on each
 * draw. createHandles adds no resize handles. drag acts only on a type 2 handle, shifting the rect
 * by the finger's movement while keeping it on the page.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.fenvidor.android.pdf.cpdf.TextAnnotation;
import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.render.DocumentRenderer;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.ArrayList;

/**
 * Selection for icon annotations. The constructor casts the document to TextAnnotation, so any
 * other kind throws ClassCastException.
 */
final class PathSelectionTool extends SelectionTool {

    /**
     * The icon outline in its own coordinates. draw transforms a copy, so this stored path itself
     * is not changed there.
     */
    private Path path;
    final RenderTouchController owner8;

    public PathSelectionTool(RenderTouchController renderTouchController, RenderView renderView, Annotation document) {
        super(renderTouchController, renderView, document);
        this.owner8 = renderTouchController;
        this.path = ((TextAnnotation)document).getIconPath();
    }

    @Override
    public final ArrayList<SelectionHandle> createHandles() {
        ArrayList<SelectionHandle> list = new ArrayList<>();
        // In simple mode a single index 0 move handle covers the rect, so the icon keeps its size.
        if (this.simple) {
            list.add(new SelectionHandle(this.owner, this.renderView, 0, 2, this.rect, null));
        } else {
            final XYRect handleRect = Annotation.normalizeRect(this.rect);
            list.add(new SelectionHandle(this.owner, this.renderView, 3, 3, handleRect, BitmapFactory.decodeResource(this.renderView.getResources(), -1)));
            list.add(new SelectionHandle(this.owner, this.renderView, 6, 2, handleRect, BitmapFactory.decodeResource(this.renderView.getResources(), -1)));
        }
        return list;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if (simple) {
            // A copy is needed because Path.transform changes the path in place.
            final Path path = new Path(this.path);
            final RenderState renderState = renderView.getRenderState();
            final Rect screenRect = renderView.getScreenRect(renderView.getRenderState().currentPage, rect);
            final Matrix matrix = new Matrix();
            final DocumentRenderer page = renderState.renderer;
            // Each axis is scaled by the renderer's zoom-to-dpi ratio times 1.8, the same factor
            // used for scaledWidth and scaledHeight below.
            matrix.postScale((float) page.zoomWidth / page.dpiX * 1.8f, (float) page.zoomHeight / page.dpiY * 1.8f);
            // scrollPosition is used as a rotation in degrees. Only 0, 90, 180 and 270 get a
            // translation below, and any other value leaves the rotated path at the origin.
            matrix.postRotate((float)renderState.scrollPosition);
            final float exactCenterX = screenRect.exactCenterX();
            final float exactCenterY = screenRect.exactCenterY();
            final float scaledWidth = screenRect.width() * 1.8f;
            final float scaledHeight = screenRect.height() * 1.8f;
            final int scrollPosition = renderState.scrollPosition;
            if (scrollPosition == 0) {
                // With no rotation, the path's origin goes half the scaled width left of the
                // center and 0.4444 of the scaled height above it. The other angles use the same
                // two factors with the axes and signs changed.
                matrix.postTranslate(exactCenterX - scaledWidth * 0.5f, exactCenterY - scaledHeight * 0.4444f);
            }
            else if (scrollPosition == 90) {
                matrix.postTranslate(exactCenterX + scaledWidth * 0.4444f, exactCenterY - scaledHeight * 0.5f);
            }
            else if (scrollPosition == 180) {
                matrix.postTranslate(exactCenterX + scaledWidth * 0.5f, exactCenterY + scaledHeight * 0.4444f);
            }
            else if (scrollPosition == 270) {
                matrix.postTranslate(exactCenterX - scaledWidth * 0.4444f, exactCenterY + scaledHeight * 0.5f);
            }
            path.transform(matrix);
            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-16777216);
            paint.setAntiAlias(true);
            paint.setAlpha(96);
            canvas.drawPath(path, paint);
        }
        else {
            super.draw(canvas);
        }
    }

    // Moves the rect with the finger, keeping the grab offset so it stays on the page.
    @Override
    public final void drag(final Point point) {
        // Only a type 2 handle moves the rect. Any other handle leaves the rect as it is, but the
        // handles are still refreshed.
        if (this.activeHandle.getHandleType() == 2) {
            int left = this.rect.x;
            int top = this.rect.y;
            // left and top are the rect's smallest coordinates. With a negative width the rect
            // spans x + width + 1 to x, so x 50 with width -10 gives left 41.
            if (this.rect.width < 0) {
                left += this.rect.width;
                ++left;
            }
            if (this.rect.height < 0) {
                top += this.rect.height;
                ++top;
            }
            // The offset of the finger inside the rect stays constant during the drag.
            final int offsetX = this.dragOrigin.x - left;
            final int offsetY = this.dragOrigin.y - top;
            // The clamp keeps the rect's left at or above 0 and its right end at or below
            // bounds.x. Example: with bounds.x 600, width 100 and offsetX 30, point.x is held
            // between 30 and 530, so left stays between 0 and 500.
            final int newX = Math.min(Math.max(point.x, offsetX), this.bounds.x - (this.rect.width - offsetX));
            final int newY = Math.min(Math.max(point.y, offsetY), this.bounds.y - (this.rect.height - offsetY));
            final int deltaX = newX - this.dragOrigin.x;
            final int deltaY = newY - this.dragOrigin.y;
            // dragOrigin takes the clamped point, so the next delta is measured from where the
            // rect actually went.
            this.dragOrigin.x = newX;
            this.dragOrigin.y = newY;
            // setRect is skipped when clamping left the rect where it was.
            if (deltaX != 0 || deltaY != 0) {
                final XYRect rect = this.rect;
                rect.x += deltaX;
                rect.y += deltaY;
                this.document.setRect(this.rect);
            }
        }
        this.updateHandles();
    }

}
