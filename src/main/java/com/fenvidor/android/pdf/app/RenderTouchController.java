package com.fenvidor.android.pdf.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.fenvidor.android.pdf.cpdf.Annotation2;

/**
 * Forwards touch, drawing and configuration events to a SelectionTool picked from the annotation
 * type.
 */
public final class RenderTouchController extends PageTool
{
    private SelectionTool gestureHandler;
    com.fenvidor.android.pdf.cpdf.Annotation2 document;

    private PointF lastTouchPoint;
    private boolean popupShown;
    
    @Override
    public int getScrollX()
    {
        return 4;
    }

    @Override
    public int getScrollY()
    {
        return this.gestureHandler.getType();
    } 
    
    @Override
    public boolean canScroll()
    {
        return document == null;
    } 
    
    @Override
    public boolean isZooming()
    {
        return this.gestureHandler.isEditable();
    } 
    
    @Override
    public boolean canZoom()
    {
        return !this.gestureHandler.isEditable();
    } 
    
    @Override
    public boolean onTouch(MotionEvent event)
    {  
        boolean handled = false;

        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        {
            if (!isMultiTouch(event))
            {
                lastTouchPoint = new PointF(event.getX(), event.getY());

                Point point = view.toPagePoint(view.getRenderState().zoom, event);
                handled = gestureHandler.beginDrag(point, event);                

                // Bit 2 of FLAG means a drag started on ACTION_DOWN. 3 & 2 = 2 lets moves through;
                // 1 & 2 = 0 ignores them.
                FLAG = gestureHandler.isDragging() ? 3 : 1;
            }
            else
            {
                gestureHandler.onHide();
            }
            break;
        }
        case MotionEvent.ACTION_MOVE:
        {
            if (!isMultiTouch(event))
            {
                if ((FLAG & 2) != 0)
                {
                    if (lastTouchPoint != null)
                    {
                        // Moves within the slop are consumed without dragging. Only larger moves
                        // reset the tool, drag it, and move the reference point.
                        if (exceedsSlop(lastTouchPoint.x, lastTouchPoint.y, event.getX(), event.getY()))
                        {
                            gestureHandler.reset();
                            lastTouchPoint.set(event.getX(), event.getY());

                            Point point = view.toPagePoint(view.getRenderState().zoom, event);
                            handled = gestureHandler.onDrag(point, event);

                            if (!popupShown)
                            {
                                // The popup bar is hidden once per gesture; popupShown is cleared
                                // on ACTION_UP.
                                popupShown = true;
                                view.hidePopupBar();
                            }
                            view.invalidate();
                        }
                        else
                        {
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
                // A second pointer during a move drops FLAG to 1, so further moves are ignored
                // until the next ACTION_DOWN.
                FLAG = 1;
                gestureHandler.onHide();
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        {
            Point point = view.toPagePoint(view.getRenderState().zoom, event);
            handled = gestureHandler.releaseHandle(point);

            if (handled)
            {
                view.refreshIfReady();
            }

            popupShown = false;
            // Both ACTION_UP and ACTION_CANCEL put TOUCH_SLOP back to 5.
            TOUCH_SLOP = 5;
            break;
        }
        case MotionEvent.ACTION_CANCEL:
            handled = gestureHandler.endDrag();

            TOUCH_SLOP = 5;
            break;
        }

        return handled;
    }

    @Override
    public void markDirty(boolean dirty)
    {
        gestureHandler.onShow();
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
        // The preview and selection are drawn only while FLAG is not 4 and the render state is not
        // initialized.
        if (FLAG != 4 && !view.getRenderState().initialized)
        {
            gestureHandler.drawDragPreview(canvas);
        }
    }

    @Override
    public void drawContent(Canvas canvas)
    {
        if (FLAG != 4 && !view.getRenderState().initialized)
        {
            gestureHandler.drawSelection(canvas);
        }
    }

    // picks the touch handler matching the annotation's type
    public RenderTouchController(RenderView view, Annotation2 document, boolean selected)
    {
        super(view);
        
        this.document = document;

        // Order matters: types 1, 18, 10 and 11 are matched before isDefaultSelectable. Types 7
        // and 8 get the text handler only when not default-selectable. gestureHandler is never
        // null afterwards, and document must not be null.
        if (document.getSubtype() == 1)
        {
            this.gestureHandler = new PathSelectionTool(this, view, document);
        }
        else if (document.getSubtype() == 18)
        {
            this.gestureHandler = new BoundedSelectionTool(this, view, document);
        }
        else if (document.getSubtype() == 10 || document.getSubtype() == 11)
        {
            this.gestureHandler = new LineSelectionTool(this, view, document);
        }
        else if (document.isDefaultSelectable())
        {
            this.gestureHandler = new SelectionTool(this, view, document);
        }
        else if (document.getSubtype() == 7 || 
                 document.getSubtype() == 8)
        {
            this.gestureHandler = new EditTextTouchHandler(this, view, document, selected);
        }
        else
        {
            this.gestureHandler = new NullSelectionTool(this, view, document);
        }
    }

    @Override
    public void reset()
    {
        this.gestureHandler.enforceMinSize();
    }
}
