/*
 * FrameLayout that slides its content child in and out from one edge, driven by touches on its
 * handle child. The handle's touch listener feeds events to a GestureDetector whose
 * DrawerGestureListener updates the shared state, opened flag and drag offsets. dispatchDraw
 * translates the canvas from these while dragging, and animateTask then runs a TranslateAnimation
 * to the flung-to or nearer end, which DrawerAnimationListener completes. Children with the
 * show_drawerHandle and show_drawerContent ids must exist, and the content is GONE while the
 * drawer rests closed.
 */
package com.fenvidor.android.show.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.fenvidor.android.show.R;

public class ShowSlidingDrawer extends FrameLayout {
    /**
     * Position values follow the position attribute: 0 top, 1 bottom, 2 left; any other value is
     * horizontal with positive offsets, sliding toward the right.
     */
    private static final int POSITION_TOP = 0;
    private static final int POSITION_BOTTOM = 1;
    private static final int POSITION_LEFT = 2;
    private static final int ORIENTATION_HORIZONTAL = 0;
    private static final int ORIENTATION_VERTICAL = 1;

    /**
     * Content and handle are found in onFinishInflate; their sizes are refreshed on every layout
     * and serve as the full slide distance.
     */
    View contentView;
    int contentHeight;
    int contentWidth;
    View handleView;

    private int animationDuration;
    /**
     * Posted after a fling, a tap or an unhandled release to animate to the end the gesture chose.
     */
    Runnable animateTask;
    private Animation.AnimationListener animationListener;
    private DrawerListener drawerListener;
    private Interpolator interpolator;
    private GestureDetector gestureDetector;
    private DrawerGestureListener gestureListener;
    private Drawable openedDrawable;
    private Drawable closedDrawable;
    /**
     * True when the gesture began with the content visible, so the run closes it; animateTask may
     * flip it when the drag ends nearer the other end.
     */
    boolean opened;
    int orientation;
    /**
     * Fling velocity along the drawer's axis in pixels per second; only its sign is used.
     */
    float velocity;
    /**
     * Drag offsets applied in dispatchDraw while TRACKING or MOVING; animateTask resets both to 0.
     */
    float offsetX;
    float offsetY;
    int position;
    /**
     * Shared with both listener classes, which move it through the State phases.
     */
    State state;

    public ShowSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);

        /* Reading the attributes */
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShowSlidingDrawer);
        // Without attributes, a full travel takes 500 ms and the drawer sits at the bottom.
        animationDuration = array.getInteger(R.styleable.ShowSlidingDrawer_animationDuration, 500);
        position = array.getInteger(R.styleable.ShowSlidingDrawer_position, 1);
        openedDrawable = array.getDrawable(R.styleable.ShowSlidingDrawer_openedHandle);
        closedDrawable = array.getDrawable(R.styleable.ShowSlidingDrawer_closedHandle);
        array.recycle();
        /* Computing other settings */
        orientation = ((position == POSITION_TOP) || (position == POSITION_BOTTOM) ? ORIENTATION_VERTICAL : ORIENTATION_HORIZONTAL);
        animateTask = new Runnable() {
            @Override
            public final void run() {
                State currentState = state;
                int duration = 0;
                /* A fling decides the final state from its direction */
                if (currentState == State.MOVING)
                    opened = (((position == POSITION_TOP) || (position == POSITION_LEFT)) ^ (velocity > 0.0F));
                int fromX;
                int toX;
                int fromY;
                int toY;

                // Builds from/to so the content either slides in from ±contentHeight to 0 or out
                // from 0 to ±contentHeight, with negative values for the top edge.
                if (orientation == ORIENTATION_VERTICAL) {
                    toY = contentHeight;
                    if (!opened) {
                        if (position == POSITION_TOP)
                            toY = -toY;
                        fromY = toY;
                        toY = 0;
                    } else {
                        if (position == POSITION_TOP)
                            toY = -toY;
                        fromY = 0;
                    }
                    // Example: a bottom drawer opening from 300 to 0 and released at offsetY 200
                    // gives |200-300|=100 < |200-0|=200, so it flips to closing and slides from
                    // 200 back to 300.
                    if (currentState == State.TRACKING) {
                        /* Snap to whichever end is nearer to the dragged offset */
                        if (Math.abs(offsetY - fromY) < Math.abs(offsetY - toY)) {
                            opened = !opened;
                            toY = fromY;
                        }
                        fromY = (int) offsetY;
                    } else if (currentState == State.MOVING) {
                        // A fling keeps its direction-chosen target but starts from the last
                        // dragged offset.
                        fromY = (int) offsetY;
                    }
                    if (contentHeight != 0) {
                        // Duration scales with distance: with 500 ms full travel and contentHeight
                        // 300, a 120 px move takes 120*500/300 = 200 ms; a zero size leaves the
                        // duration at 0.
                        duration = Math.abs(toY - fromY) * animationDuration / contentHeight;
                    }
                    fromX = 0;
                    toX = 0;
                } else {
                    // Mirrors the vertical case using contentWidth, with negative values for the
                    // left edge.
                    toX = contentWidth;
                    if (!opened) {
                        if (position == POSITION_LEFT)
                            toX = -toX;
                        fromX = toX;
                        toX = 0;
                    } else {
                        if (position == POSITION_LEFT)
                            toX = -toX;
                        fromX = 0;
                    }
                    if (currentState == State.TRACKING) {
                        /* Snap to whichever end is nearer to the dragged offset */
                        if (Math.abs(offsetX - fromX) < Math.abs(offsetX - toX)) {
                            opened = !opened;
                            toX = fromX;
                        }
                        fromX = (int) offsetX;
                    } else if (currentState == State.MOVING) {
                        fromX = (int) offsetX;
                    }
                    if (contentWidth != 0) {
                        duration = Math.abs(toX - fromX) * animationDuration / contentWidth;
                    }
                    fromY = 0;
                    toY = 0;
                }
                // Offsets are cleared before animating so the drag translation no longer applies
                // and only the TranslateAnimation moves the content.
                offsetX = (offsetY = 0.0F);
                // With nothing to animate (already at the target, or zero size), the end is
                // applied at once just as DrawerAnimationListener.onAnimationEnd would apply it.
                if (duration == 0) {
                    state = State.READY;
                    if (opened)
                        contentView.setVisibility(View.GONE);
                    updateHandleBackground();
                    return;
                }
                Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
                animation.setDuration(duration);
                // The listener sets ANIMATING at start, then READY, visibility and handle
                // background at the end.
                animation.setAnimationListener(animationListener);
                if (interpolator != null)
                    animation.setInterpolator(interpolator);
                startAnimation(animation);
            }
        };
        animationListener = new DrawerAnimationListener(this);
        state = State.READY;
        gestureListener = new DrawerGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * The handle view must be a FrameLayout; its first child shows the handle backgrounds and
     * receives the touches.
     */
    private View getHandleView() {
        return (((FrameLayout) this.handleView).getChildAt(0));
    }

    /**
     * Shows closedDrawable after a run that closed the drawer and openedDrawable after one that
     * opened it; a null drawable leaves the current background.
     */
    public final void updateHandleBackground() {
        if ((this.opened) && (this.closedDrawable != null)) {
            getHandleView().setBackgroundDrawable(this.closedDrawable);
            return;
        }
        if ((!this.opened) && (this.openedDrawable != null))
            getHandleView().setBackgroundDrawable(this.openedDrawable);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Right after a down on a closed drawer the content is already visible, so it is pushed
        // one full content size past its edge to keep it looking closed until the drag moves it.
        if ((this.state == State.READY_TO_ANIMATE) && (!this.opened)) {
            int i = this.orientation == ORIENTATION_VERTICAL ? this.contentHeight : this.contentWidth;
            if ((this.position == POSITION_LEFT) || (this.position == POSITION_TOP))
                i = -i;
            if (this.orientation == ORIENTATION_VERTICAL) {
                canvas.translate(0.0F, i);
            } else {
                canvas.translate(i, 0.0F);
            }
        }
        // During a drag or fling the gesture offsets shift every child, handle included.
        if ((state == State.TRACKING) || (state == State.MOVING)) {
            canvas.translate(offsetX, offsetY);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        /* Retrieve the drawer handle and listen to touch events to perform open/close */
        handleView = findViewById(R.id.show_drawerHandle);
        if (handleView == null) {
            throw new RuntimeException("The handle attribute is must refer to an existing child.");
        }
        // Touches go to the handle's first child, not to the drawer, so only the handle starts a
        // gesture.
        getHandleView().setOnTouchListener(touchListener);

        /* Retrieve the drawer content and hide it initially. */
        contentView = findViewById(R.id.show_drawerContent);
        if (contentView == null) {
            throw new RuntimeException("The content attribute is must refer to an existing child.");
        }

        // Re-adding puts the content before the handle so the handle is drawn on top of it.
        removeView(handleView);
        removeView(contentView);
        addView(contentView);
        addView(handleView);
        if (closedDrawable != null) {
            getHandleView().setBackgroundDrawable(closedDrawable);
        }
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Read after each layout; these sizes bound the drag clamps, the off-edge draw shift and
        // the animation distances.
        contentWidth = contentView.getWidth();
        contentHeight = contentView.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false whatever the superclass did, so touches on the drawer itself are not
        // consumed.
        super.onTouchEvent(event);
        return false;
    }

    /**
     * Forwards handle touches to the gesture detector after shifting them so a drag on a closed
     * drawer is measured from its closed position.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Per-gesture shift: first a unit direction (+1, -1 or 0), then after the first non-down
        // event the negated pixel shift applied to that and every later event.
        int offsetX;
        int offsetY;
        boolean tracking;

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                offsetX = 0;
                offsetY = 0;
                /* A drag on a hidden drawer starts from the closed position */
                if (contentView.getVisibility() == View.GONE) {
                    if (orientation == ORIENTATION_VERTICAL) {
                        this.offsetY = position != POSITION_TOP ? 1 : -1;
                    } else {
                        this.offsetX = position != POSITION_LEFT ? 1 : -1;
                    }
                }
                tracking = true;
            } else {
                // On the first non-down event the direction is scaled to pixels (bottom drawer
                // with contentHeight 300 gives 300) and seeded into the gesture listener's tracks;
                // its negation is then kept to shift events.
                if (tracking) {
                    offsetX = (offsetX * contentWidth);
                    offsetY = (offsetY * contentHeight);
                    DrawerGestureListener gestureListener = ShowSlidingDrawer.getGestureListener(ShowSlidingDrawer.this);
                    gestureListener.horizontalTrack = offsetX;
                    gestureListener.verticalTrack = offsetY;
                    tracking = false;
                    offsetX = -offsetX;
                    offsetY = -offsetY;
                }
                event.offsetLocation(offsetX, offsetY);
            }
            // When the detector reports a release as unhandled, animateTask is posted so a plain
            // drag still settles at an end.
            if (!ShowSlidingDrawer.getGestureDetector(ShowSlidingDrawer.this).onTouchEvent(event))
                if (action == MotionEvent.ACTION_UP) {
                    ShowSlidingDrawer.this.post(animateTask);
                }
            // Always false, so the handle's own touch handling still runs.
            return false;
        }
    };

    /**
     * Limits value to [min, max]; e.g. clamp(-350, -300, 0) gives -300, and if min exceeds max the
     * result is max.
     */
    public static float clamp(float value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnDrawerListener(DrawerListener listener) {
        this.drawerListener = listener;
    }

    public static int getAnimationDuration(ShowSlidingDrawer drawer) {
        return drawer.animationDuration;
    }

    public static Animation.AnimationListener getAnimationListener(ShowSlidingDrawer drawer) {
        return drawer.animationListener;
    }

    public static Interpolator getInterpolator(ShowSlidingDrawer drawer) {
        return drawer.interpolator;
    }

    public static GestureDetector getGestureDetector(ShowSlidingDrawer drawer) {
        return drawer.gestureDetector;
    }

    public static DrawerGestureListener getGestureListener(ShowSlidingDrawer drawer) {
        return drawer.gestureListener;
    }
}
