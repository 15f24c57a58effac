/*
 * Routes touch, drawing and configuration events for one annotation to a SelectionTool subclass
 * chosen in the constructor from the annotation's id. onTouch converts each single-pointer event's
 * screen position into coordinates on the view's current page and forwards down, move and up
 * events to that tool. The inherited flags field decides whether moves are passed on, and the
 * inherited touchSlop filters small moves. Drawing is forwarded only while flags is not 4 and the
 * render state is not initialized. The zoom queries answer from the tool, and canScroll answers
 * from whether an annotation is set.
 */
package com.fenvidor.android.pdf.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.render.XYRect;

public final class RenderTouchController extends PageTool
{
    /**
     * Assigned once in the constructor, whose branches each create a tool, so it is set before any
     * override runs; all per-type touch, draw and reload behaviour goes through it.
     */
    private SelectionTool gestureHandler;
    /**
     * canScroll reports true only while this is null.
     */
    com.fenvidor.android.pdf.cpdf.Annotation document;

    /**
     * Screen position of the last move forwarded to the tool; each new move is measured against
     * it, so the slop applies per step rather than from the original down point.
     */
    private PointF lastTouchPoint;
    /**
     * Set by the first accepted move of a gesture so the popup bar is hidden once per gesture;
     * ACTION_UP and ACTION_CANCEL clear it.
     */
    private boolean popupShown;
    
    @Override
    public int getScrollX()
    {
        return 4;
    }

    @Override
    public int getScrollY()
    {
        return this.gestureHandler.getToolType();
    } 
    
    @Override
    public boolean canScroll()
    {
        return document == null;
    } 
    
    @Override
    public boolean isZooming()
    {
        // isZooming and canZoom are always opposites, both driven by whether the tool is consuming
        // input.
        return this.gestureHandler.consumesInput();
    } 
    
    @Override
    public boolean canZoom()
    {
        return !this.gestureHandler.consumesInput();
    } 
    
    @Override
    public boolean onTouch(MotionEvent event)
    {  
        boolean handled = false;

        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        {
            // Only a single-pointer down starts a gesture; a multi-pointer down stops the tool and
            // leaves flags unchanged.
            if (!isMultiTouch(event))
            {
                lastTouchPoint = new PointF(event.getX(), event.getY());

                // The point is converted relative to the view's current page before the tool sees
                // it; lastTouchPoint keeps the raw screen position for slop checks.
                Point point = view.getPagePoint(view.getRenderState().currentPage, event.getX(), event.getY());
                handled = gestureHandler.onTouchDown(point, event);                

                // Bit 2 of flags means a drag started on ACTION_DOWN. 3 & 2 = 2 lets moves through;
                // 1 & 2 = 0 ignores them.
                flags = gestureHandler.isDragging() ? 3 : 1;
            }
            else
            {
                gestureHandler.stop();
            }
            break;
        }
        case MotionEvent.ACTION_MOVE:
        {
            if (!isMultiTouch(event))
            {
                // Moves reach the tool only when the last down set bit 2, that is when the tool
                // reported a drag.
                if ((flags & 2) != 0)
                {
                    // Without a recorded down point the move is reported as handled but not
                    // forwarded.
                    if (lastTouchPoint != null)
                    {
                        if (exceedsSlop(lastTouchPoint.x, lastTouchPoint.y, event.getX(), event.getY()))
                        {
                            // applyMode runs before onTouchMove on every accepted move.
                            gestureHandler.applyMode();
                            lastTouchPoint.set(event.getX(), event.getY());

                            Point point = view.getPagePoint(view.getRenderState().currentPage, event.getX(), event.getY());
                            handled = gestureHandler.onTouchMove(point, event);

                            if (!popupShown)
                            {
                                popupShown = true;
                                view.hidePopupBar();
                            }
                            view.invalidate();
                        }
                        else
                        {
                            // Moves within the slop are reported as handled, so the event is
                            // consumed although the tool sees nothing.
                            handled = true;
                        }
                    }
                    else
                    {
                        handled = true;
                    }
                }
            }
            else
            {
                // A second pointer during a move drops flags to 1, so further moves are ignored
                // until the next ACTION_DOWN.
                flags = 1;
                gestureHandler.stop();
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        {
            // ACTION_UP is forwarded whatever flags or the pointer count is, so a gesture whose
            // moves were ignored still ends with onTouchUp.
            Point point = view.getPagePoint(view.getRenderState().currentPage, event.getX(), event.getY());
            handled = gestureHandler.onTouchUp(point);

            if (handled)
            {
                // The view refresh runs only when the tool reports that it consumed the up.
                view.refreshIfReady();
            }

            popupShown = false;
            // Both ACTION_UP and ACTION_CANCEL put touchSlop back to 5.
            touchSlop = 5;
            break;
        }
        case MotionEvent.ACTION_CANCEL:
            // Cancel calls the tool's cancel instead of onTouchUp, and its result is what onTouch
            // returns.
            handled = gestureHandler.cancel();

            popupShown = false;

            touchSlop = 5;
            break;
        }

        return handled;
    }

    @Override
    public void markDirty(boolean dirty)
    {
        // The tool is restarted before the superclass records the state, on every call whatever
        // the flag value.
        gestureHandler.start();
        super.markDirty(dirty);
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        gestureHandler.onConfigurationChanged(config);
    }

    @Override
    public void drawOverlay(Canvas canvas)
    {
        // The preview and selection are drawn only while flags is not 4 and the render state is not
        // initialized.
        if (flags != 4 && !view.getRenderState().initialized)
        {
            gestureHandler.drawHandles(canvas);
        }
    }

    @Override
    public void drawContent(Canvas canvas)
    {
        if (flags != 4 && !view.getRenderState().initialized)
        {
            // Uses the same gate as drawOverlay, so content and handles appear and disappear
            // together.
            gestureHandler.draw(canvas);
        }
    }

    // picks the touch handler matching the annotation's type
    public RenderTouchController(RenderView view, Annotation document, boolean selected)
    {
        super(view);
        
        this.document = document;

        // Order matters: ids 1, 18, 10 and 11 are matched before isDefaultSelectable, so they get
        // their own tool either way; ids 7 and 8 reach EditTextTouchHandler only when the
        // annotation is not default-selectable, and that is the only tool given selected.
        if (document.getAnnotationId() == 1)
        {
            this.gestureHandler = new PathSelectionTool(this, view, document);
        }
        else if (document.getAnnotationId() == 18)
        {
            this.gestureHandler = new BoundedSelectionTool(this, view, document);
        }
        else if (document.getAnnotationId() == 10 || document.getAnnotationId() == 11)
        {
            this.gestureHandler = new LineSelectionTool(this, view, document);
        }
        else if (document.isDefaultSelectable())
        {
            this.gestureHandler = new SelectionTool(this, view, document);
        }
        else if (document.getAnnotationId() == 7 || 
                 document.getAnnotationId() == 8)
        {
            this.gestureHandler = new EditTextTouchHandler(this, view, document, selected);
        }
        else
        {
            // Any annotation matching no earlier branch gets NullSelectionTool, so gestureHandler
            // is always assigned.
            this.gestureHandler = new NullSelectionTool(this, view, document);
        }
    }

    @Override
    public void reset()
    {
        // Only the tool's rectangle is reloaded; popupShown and lastTouchPoint are kept.
        this.gestureHandler.reloadRect();
    }

    /** The largest coordinates a selection may reach: the current page's width and height. */
    public Point getPageBounds()
    {
        XYRect page = view.getRenderState().renderer.getPageBounds(view.getRenderState().currentPage, false);
        // Only the rectangle's width and height are copied into the returned Point.
        return new Point(page.width, page.height);
    }
}
