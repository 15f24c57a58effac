/*
 * Floating annotation toolbar: a RelativeLayout, inflated from a layout resource, that holds six
 * drawing-tool buttons and a close button. A click on a tool button goes through selectTool, which
 * keeps at most one tool selected and tells the RenderView the matching draw mode, or mode 0 when
 * the active tool is clicked again. setToolsVisible shows the bar and, after a short delay,
 * keepWithinParent clamps it inside its parent and below the action bar; hiding clears the
 * selection and resets the draw mode. The renderView field must be set by other code, and the
 * hosting context must be a RenderScreen for the clamp. Touch-down positions are recorded as
 * events pass through.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenvidor.android.pdf.lib.R;

public class AnnotTools extends RelativeLayout {

    /**
     * Receives every draw-mode change but is never assigned in this class. The creating code must
     * set it before any tool button is clicked or the bar is hidden, or selectTool and
     * setToolsVisible(false) throw NullPointerException.
     */
    RenderView renderView;
    /**
     * Starts true. setToolsVisible(true) sets it to false and the close button sets it back to
     * true; nothing in this class reads it.
     */
    boolean needsLayout = true;
    private ImageButton rectangleButton;
    private ImageButton ovalButton;
    private ImageButton lineButton;
    private ImageButton arrowButton;
    private ImageButton freehandButton;
    private ImageButton textboxButton;
    private ImageButton closeButton;
    private Context context;
            /**
             * One listener instance shared by all seven buttons and by the bar itself, so a long
             * press anywhere on the toolbar reaches the same handler; it is given this bar when it
             * is built.
             */
            private AnnotLongClickListener longClickListener = new AnnotLongClickListener(this, (byte) 0);
            /**
             * Never written in this class. downPointOf returns this same Point object, not a copy,
             * so any change made through it is shared.
             */
            private Point downPoint = new Point();
                                /**
                                 * Last ACTION_DOWN position in this view's own coordinates,
                                 * updated by onInterceptTouchEvent. touchPointOf returns this same
                                 * object, so holders of it see later updates.
                                 */
                                private Point touchPoint = new Point();
                                    
                                    /**
                                     * Builds the bar in a fixed order: it inflates tfp_annot_tools
                                     * into this view, then finds each button by id and attaches
                                     * its listeners. attachToRoot is true, so the inflated views
                                     * become children of this layout. Every findViewById result is
                                     * used at once, so the layout must contain the background id
                                     * and all seven button ids, or construction throws
                                     * NullPointerException.
                                     */
                                    public AnnotTools(Context context, AttributeSet attributeSet) {
                                                    super(context, attributeSet);
                                                                    this.context = context;
                                                                                    // The literal is the value of
                                                                                    // Context.LAYOUT_INFLATER_SERVICE, so the cast to
                                                                                    // LayoutInflater holds.
                                                                                    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
                                                                                                    inflater.inflate(R.layout.tfp_annot_tools, this, true);
                                                                                                                    // The shadow drawable is set on the inflated
                                                                                                                    // tfp_background child, not on this layout, and it
                                                                                                                    // is built with a reference to this bar.
                                                                                                                    final View background = this.findViewById(R.id.tfp_background);
                                                                                                                                                    background.setBackgroundDrawable(new ShadowRoundRectDrawable(this));
                                                                                                                                                                    this.rectangleButton = (ImageButton)this.findViewById(R.id.tfp_btn_draw_rectangle);
                                                                                                                                                                                    // Each tool button's click handler only passes its
                                                                                                                                                                                    // own button to selectTool; the button's identity
                                                                                                                                                                                    // picks the draw mode there.
                                                                                                                                                                                    this.rectangleButton.setOnClickListener((OnClickListener)new OnClickListener(
                          ) {
                                                                                public void onClick(final View view) {
                                                                                                        AnnotTools.this.selectTool(rectangleButton);
                                                                                }
                                                    });
                                                                                                                                                                                    this.rectangleButton.setOnLongClickListener((OnLongClickListener)this.longClickListener);
                                                                                                                                                                                                    this.ovalButton = (ImageButton)this.findViewById(R.id.tfp_btn_draw_oval);
                                                                                                                                                                                                                    this.ovalButton.setOnClickListener((OnClickListener)new OnClickListener(
                       ) {
                                                                                                                public void onClick(final View view) {
                                                                                                                                        AnnotTools.this.selectTool(ovalButton);
                                                                                                                }
                                                                    });
                                                                                                                                                                                                    this.ovalButton.setOnLongClickListener((OnLongClickListener)this.longClickListener);
                                                                                                                                                                                                                    this.lineButton = (ImageButton)this.findViewById(R.id.tfp_btn_draw_line);
                                                                                                                                                                                                                                    this.lineButton.setOnClickListener((OnClickListener)new OnClickListener(
                           ) {
                                                                                                                                                public void onClick(final View view) {
                                                                                                                                                                        AnnotTools.this.selectTool(lineButton);
                                                                                                                                                }
                                                                                                });
                                                                                                                this.lineButton.setOnLongClickListener((OnLongClickListener)this.longClickListener);
                                                                                                                                this.arrowButton = (ImageButton)this.findViewById(R.id.tfp_btn_draw_arrow);
                                                                                                                                                this.arrowButton.setOnClickListener((OnClickListener)new OnClickListener(
                           ) {
                                                                                                                                                                                public void onClick(final View view) {
                                                                                                                                                                                                        AnnotTools.this.selectTool(arrowButton);
                                                                                                                                                                                }
                                                                                                                                        });
                                                                                                                                                                this.arrowButton.setOnLongClickListener((OnLongClickListener)this.longClickListener);
                                                                                                                                                                                // Freehand is wired like the other tools, but
                                                                                                                                                                                // selectTool maps it to mode 2, the only tool mode
                                                                                                                                                                                // below 3.
                                                                                                                                                                                this.freehandButton = (ImageButton)this.findViewById(R.id.tfp_btn_draw_freehand);
                                                                                                                                                                                                this.freehandButton.setOnClickListener((OnClickListener)new OnClickListener(
                        ) {
                                                                                                                                                                                                                                public void onClick(final View view) {
                                                                                                                                                                                                                                                        AnnotTools.this.selectTool(freehandButton);
                                                                                                                                                                                                                                }
                                                                                                                                                        });
                                                                                                                                                                                                this.freehandButton.setOnLongClickListener((OnLongClickListener)this.longClickListener);
                                                                                                                                                                                                                this.textboxButton = (ImageButton)this.findViewById(R.id.tfp_btn_draw_textbox);
                                                                                                                                                                                                                                this.textboxButton.setOnClickListener((OnClickListener)new OnClickListener(
                         ) {
                                                                                                                                                                                                                                                                public void onClick(final View view) {
                                                                                                                                                                                                                                                                                        AnnotTools.this.selectTool(textboxButton);
                                                                                                                                                                                                                                                                }
                                                                                                                                                        });
                                                                                                                                                                                                                this.textboxButton.setOnLongClickListener((OnLongClickListener)this.longClickListener);
                                                                                                                                                                                                                                this.closeButton = (ImageButton)this.findViewById(R.id.tfp_btn_annot_close);
                                                                                                                                                                                                                                                // Hiding through setToolsVisible(false) leaves
                                                                                                                                                                                                                                                // needsLayout unchanged, so the close handler sets
                                                                                                                                                                                                                                                // it to true itself after hiding.
                                                                                                                                                                                                                                                this.closeButton.setOnClickListener((OnClickListener)new OnClickListener(
                        ) {
                                                                                                                                                                                                                                                                                public void onClick(final View view) {
                                                                                                                                                                                                                                                                                                        AnnotTools.this.setToolsVisible(false);
                                                                                                                                                                                                                                                                                                                        AnnotTools.this.needsLayout = true;
                                                                                                                                                                                                                                                                                }
                                                                                                                                                        });
                                                                                                                                                                                                                                this.closeButton.setOnLongClickListener((OnLongClickListener)this.longClickListener);
                                                                                                                                                                                                                                                // Long presses on the bar's own background also go
                                                                                                                                                                                                                                                // to the shared listener, not only presses on
                                                                                                                                                                                                                                                // buttons.
                                                                                                                                                                                                                                                this.setOnLongClickListener((View.OnLongClickListener)this.longClickListener);
                                                    }
                                    
                                    /**
                                     * Unselects the six tool buttons only; the close button's
                                     * selected state is never touched. The draw mode is not
                                     * changed here, so callers that want it reset call
                                     * setDrawMode(0) themselves, as selectTool and setToolsVisible
                                     * do.
                                     */
                                    public final void clearSelection() {
                                                                this.rectangleButton.setSelected(false);
                                                                                this.ovalButton.setSelected(false);
                                                                                                this.lineButton.setSelected(false);
                                                                                                                this.arrowButton.setSelected(false);
                                                                                                                                this.freehandButton.setSelected(false);
                                                                                                                                                this.textboxButton.setSelected(false);
                                    }
                                    
                                    /**
                                     * Clamps the bar inside its parent: x to the range 0 to
                                     * parentWidth - width, and y to the range actionBarHeight to
                                     * parentHeight - height. It moves the bar with setX or setY
                                     * only on an axis that is out of range. For example, with
                                     * parent width 1080, bar width 400 and x 800, 800 + 400 >
                                     * 1080, so x becomes 680. With an action bar height of 120 and
                                     * y 50, y becomes 120.
                                     */
                                    public final void keepWithinParent() {
                                                                // getX and getY include any translation. The int
                                                                // cast truncates toward zero, so a bar at x -0.5
                                                                // reads as 0 and is not moved.
                                                                int left = (int)this.getX();
                                                                                int y = (int)this.getY();
                                                                                                // Assumes the bar is attached: getParent() is cast
                                                                                                // and used without a check, so calling this while
                                                                                                // detached throws NullPointerException.
                                                                                                final View parent = (View)(ViewGroup)this.getParent();
                                                                                                                boolean dx = false;
                                                                                                                                float x;
                                                                                                                                                // The left edge wins over the right one: the
                                                                                                                                                // right-edge branch runs only when x is not
                                                                                                                                                // negative.
                                                                                                                                                if (left < 0) {
                                                                                                                                                                    x = 0.0f;
                                                                                                                                                                                    this.setX(x);
                                                                                                                                                                                                    dx = true;
                                                                                                                                                } else if (this.getWidth() + left > parent.getWidth()) {
                                                                                                                                                                    x = (float)(parent.getWidth() - this.getWidth());
                                                                                                                                                                                    this.setX(x);
                                                                                                                                                                                                    dx = true;
                                                                                                                                                }
                                                                                                                                                
                                                                                                                                                // The top limit is the action bar height read from
                                                                                                                                                // the hosting RenderScreen. The context given to the
                                                                                                                                                // constructor must be a RenderScreen, or this cast
                                                                                                                                                // throws ClassCastException.
                                                                                                                                                final int topMargin = ((RenderScreen)this.context).getActionBarHeight();
                                                                                                                                                                boolean dy = false;
                                                                                                                                                                                // As with x, the top limit is checked first, so the
                                                                                                                                                                                // bottom clamp applies only when y is already at or
                                                                                                                                                                                // below the action bar.
                                                                                                                                                                                if (y < topMargin) {
                                                                                                                                                                                                    y = topMargin;
                                                                                                                                                                                                                    this.setY((float)y);
                                                                                                                                                                                                                                    dy = true;
                                                                                                                                                                                } else if (this.getHeight() + y > parent.getHeight()) {
                                                                                                                                                                                                    y = parent.getHeight() - this.getHeight();
                                                                                                                                                                                                                    this.setY((float)y);
                                                                                                                                                                                                                                    dy = true;
                                                                                                                                                                                }
                                                                                                                                                                                                
                                                                                                                                                                                                // Merges both flags so that one requestLayout covers
                                                                                                                                                                                                // a move on either axis or both; when nothing moved,
                                                                                                                                                                                                // no layout is requested.
                                                                                                                                                                                                if (dx |= dy) {
                                                                                                                                                                                                                    this.requestLayout();
                                                                                                                                                                                                }
                                    }
                                                
                                                public final void selectTool(final ImageButton imageButton) {
                                                                        final boolean selected = imageButton.isSelected();
                                                                                        this.clearSelection();
                                                                                                        if (!selected) {
                                                                                                                            // Buttons are compared by reference with the stored
                                                                                                                            // fields. A button that is none of the six sets no
                                                                                                                            // mode but is still marked selected below.
                                                                                                                            if (imageButton == this.rectangleButton) {
                                                                                                                                                    this.renderView.setDrawMode(3);
                                                                                                                            }
                                                                                                                            else if (imageButton == this.ovalButton) {
                                                                                                                                                    this.renderView.setDrawMode(4);
                                                                                                                            }
                                                                                                                            else if (imageButton == this.lineButton) {
                                                                                                                                                    this.renderView.setDrawMode(5);
                                                                                                                            }
                                                                                                                            else if (imageButton == this.arrowButton) {
                                                                                                                                                    this.renderView.setDrawMode(6);
                                                                                                                            }
                                                                                                                            else if (imageButton == this.freehandButton) {
                                                                                                                                                    this.renderView.setDrawMode(2);
                                                                                                                            }
                                                                                                                            else if (imageButton == this.textboxButton) {
                                                                                                                                                    this.renderView.setDrawMode(7);
                                                                                                                            }
                                                                                                                            // Marked only after clearSelection has run, so it
                                                                                                                            // ends as the one selected tool button.
                                                                                                                            imageButton.setSelected(true);
                                                                                                                            return;
                                                                                                        }
                                                                                                        // Reached only when the clicked button was already
                                                                                                        // selected: clicking the active tool turns it off
                                                                                                        // and returns the view to mode 0.
                                                                                                        this.renderView.setDrawMode(0);
                                                }
                                                            
                                                            /**
                                                             * Records where a touch starts without claiming it.
                                                             * Action 0 is ACTION_DOWN, whose coordinates are
                                                             * relative to this view, and returning the
                                                             * superclass result lets the buttons still receive
                                                             * the gesture. Only the down event updates
                                                             * touchPoint, so it holds the gesture's start, not
                                                             * its latest position.
                                                             */
                                                            @Override
                                                            public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
                                                                            if (motionEvent.getAction() == 0) {
                                                                                                this.touchPoint.x = (int)motionEvent.getX();
                                                                                                                this.touchPoint.y = (int)motionEvent.getY();
                                                                            }
                                                                            return super.onInterceptTouchEvent(motionEvent);
                                                            }
                                                                
                                                                /**
                                                                 * Showing clears needsLayout, makes the bar visible
                                                                 * and posts keepWithinParent 100 ms later, so the
                                                                 * clamp runs after the visibility change has had
                                                                 * time to produce a layout and sizes. Hiding uses
                                                                 * GONE, so the bar takes no space, and clears the
                                                                 * selection and draw mode so no tool stays active
                                                                 * while the bar is hidden.
                                                                 */
                                                                public final void setToolsVisible(final boolean b) {
                                                                                if (b) {
                                                                                                    this.needsLayout = false;
                                                                                                                    this.setVisibility(View.VISIBLE);
                                                                                                                                    final Runnable runnable = new Runnable() {
                                      @Override
                                                             public void run() {
                                                                                        AnnotTools.this.keepWithinParent();
                                                             }
                                 };
                                                                                                                                                    // postDelayed on this view runs the clamp on the
                                                                                                                                                    // view's UI thread once the delay ends.
                                                                                                                                                    this.postDelayed(runnable, 100L);
                                                                                }
                                                                                else {
                                                                                                    this.setVisibility(View.GONE);
                                                                                                                    this.clearSelection();
                                                                                                                                    // The mode reset follows clearSelection, which
                                                                                                                                    // matches the state selectTool leaves when a tool is
                                                                                                                                    // turned off.
                                                                                                                                    this.renderView.setDrawMode(0);
                                                                                }
                                                                }

                                                                /**
                                                                 * Static accessors that take the bar as a parameter
                                                                 * and return its private state. Each returns the
                                                                 * stored object itself, so the Points handed out are
                                                                 * live and can be changed.
                                                                 */
                                                                public static Context contextOf(AnnotTools tools) {
                                                                                return tools.context;
                                                                }

                                                                public static Point touchPointOf(AnnotTools tools) {
                                                                                return tools.touchPoint;
                                                                }

                                                                public static Point downPointOf(AnnotTools tools) {
                                                                                return tools.downPoint;
                                                                }
}
