package com.fenvidor.android.common.widget.zoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.Vector;

/**
 * View that displays zoom-controls of "one finger move up/down" method.
 *
 */
public class OneFingerZoomControls extends ViewGroup implements View.OnClickListener {
    /**
     * Icon size in pixels, not scaled by density; it is the zoom column width, and half of it
     * offsets the button centers and the drag clamps.
     */
    private static int zoomIconSize = 80;

    /** Extra horizontal touch margin beside the zoom buttons. */
    private static int edgeOffset = 50;

    /** Unscaled value of edgeOffset, before density is applied. */
    private static final int EDGE_OFFSET_BASE = 50;

    /**
     * Last ratio sent to listeners. It starts at 0, and updateZoomForPosition treats 0 as nothing
     * to re-send.
     */
    private float currentRatio;

    private final View zoomBar;
    private final View zoomInButton;
    private final View zoomOutButton;
    final ImageView contextMenuButton;

    private Vector<ZoomListener> zoomListeners = new Vector<ZoomListener>();

    /**
     * PopupWindow shown while zoom event. This PopupWindow displaying <code>this</code> component.
     */
    PopupWindow popupWindow;

    /** Screen width. */
    private int screenWidth;

    /** Screen height. */
    private int screenHeight;

    /** Screen density. */
    private float density;

    /** DownEvent's X axis. */
    int downX;
    /** DownEvent's Y axis. */
    int downY;

    /** Whether there is room for the controls on the left of the touch point. */
    private boolean layoutOnRight = true;

    /** Content(this component) height. */
    private int contentHeight;

    /** Whether has context menu. */
    boolean hasContextMenu;

    /** Moved length from last position. it used to specify displaying status of ZoomInButton. */
    private int zoomInOffset;
    /** Moved length from last position. it used to specify displaying status of ZoomOutButton. */
    private int zoomOutOffset;

    /** Size of changing ratio step.  default is 10. */
    private int stepSize = 10;
    /** Size of ratio changing. */
    private float ratioStep = (float)0.05;
    /** Zoom ratio when its initiated. */
    private float currentZoom = 1;
    /** Previous position of Zoom-Bar. */
    private int lastZoomInPosition;
    /** Previous position of Zoom-Bar. */
    private int lastZoomOutPosition;
    /**
     * Copied from the source in setZoomSource and used to clamp drags; showControls reads the
     * source's live limits only to enable the buttons.
     */
    private float maxRatio;
    private float minRatio;

    /** Involved View which shows this Zoom-Controls. */
    private ZoomSource zoomSource;

    /**
     * Load drawable from drawable directory.
     * @param drawableName resource name to load.
     */
    public final Drawable loadDrawable(String drawableName) {
        final Context context = getContext();
        final Resources res = context.getResources();
        int resId = res.getIdentifier(drawableName, "drawable", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so a missing resource gives null.
        return resId != 0 ? res.getDrawable(resId) : null;
    }

    /**
     * Put a ZoomListener onto vector of listeners.
     * @param listener specified ZoomListener.
     */
    public final void addZoomListener(ZoomListener listener) {
        zoomListeners.add(listener);
    }

    /**
     * Provide an access to notify zoom event changed.
     * @param ratio specified new ratio.
     * @param forceNoti indicate notify anyway  
     */
    private void notifyZoom(float ratio, boolean forceNoti) {
        // Repeated ratios are dropped unless forced; a release or a limit hit always notifies.
        if (forceNoti || currentRatio != ratio) {
            currentRatio = ratio;

            Log.i(this.getClass().getSimpleName(), "fireZoom ratio : " + ratio + ", commit : " + forceNoti);

            for (ZoomListener listener : zoomListeners) {
                listener.onZoomChanged(ratio);
            }
        }
    }

    /**
     * Posted on ACTION_DOWN with the long-press timeout; removed on ACTION_UP or when the finger
     * moves past touch slop first.
     */
    Runnable longPressRunnable = new Runnable() {
        public void run() {
            showControls(OneFingerZoomControls.this);
        }
    };

    Handler handler;

    private Runnable dismissRunnable = new Runnable() {
        public void run() {
            OneFingerZoomControls.this.dismissControls();
        }
    };

    /**
     * Create a OneFingerZoomControls.
     * @param context context of this component.
     */
    public OneFingerZoomControls(Context context) {
        super(context);

        // Must run before edgeOffset is scaled, which reads density; e.g. 50 becomes 100 at
        // density 2.
        updateScreenMetrics();

        edgeOffset = (int) (EDGE_OFFSET_BASE * density);

        this.popupWindow = new PopupWindow(this);

        this.handler = new Handler();

        // Create zoom bar.(Where to change zoom)
        this.zoomBar = new ZoomBar(this, context);

        // Create zoom-in button
        this.zoomInButton = new ZoomInButton(this, context);

        // Create zoom-out button
        this.zoomOutButton = new ZoomOutButton(this, context);

        // Context menu button
        this.contextMenuButton = new ImageView(context);
        this.contextMenuButton.setClickable(true);
        this.contextMenuButton.setOnClickListener(this);
        this.contextMenuButton.setImageDrawable(loadDrawable("ic_context_menu"));

        addView(this.zoomInButton);
        addView(this.zoomOutButton);
        addView(this.zoomBar);
        addView(this.contextMenuButton);

        this.touchListener = new ZoomTouchListener(this, context);
    }

    private void updateScreenMetrics() {
        Display display = ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        density = metrics.density;

        Log.i(this.getClass().getSimpleName(), "screenWidth : " + screenWidth);
        Log.i(this.getClass().getSimpleName(), "screenHeight : " + screenHeight);
        Log.i(this.getClass().getSimpleName(), "density : " + density);
    }

    /**
     * Shows the controls for the current zoom state of the source.
     */
    public static void showControls(OneFingerZoomControls oneFingerZoomControls) {
        // Re-read each time so a screen size change since construction is reflected in layout and
        // clamps.
        oneFingerZoomControls.updateScreenMetrics();
        oneFingerZoomControls.removeCallbacks(oneFingerZoomControls.dismissRunnable);

        // Drag deltas are applied to this snapshot, not to the last notified ratio.
        oneFingerZoomControls.currentZoom = oneFingerZoomControls.zoomSource.getCurrentRatio();

        // A button whose limit is already reached starts disabled.
        oneFingerZoomControls.setIsZoomOutEnabled(!(oneFingerZoomControls.currentZoom <= oneFingerZoomControls.zoomSource.getMinRatio()));
        oneFingerZoomControls.setIsZoomInEnabled(!(oneFingerZoomControls.currentZoom >= oneFingerZoomControls.zoomSource.getMaxRatio()));

        oneFingerZoomControls.zoomInButton.setVisibility(View.VISIBLE);
        oneFingerZoomControls.zoomOutButton.setVisibility(View.VISIBLE);
        oneFingerZoomControls.zoomBar.setVisibility(View.VISIBLE);

        // Shown at 0,0; with onMeasure reporting the full screen, children are placed in raw
        // screen coordinates, matching getRawX/getRawY.
        oneFingerZoomControls.popupWindow.showAtLocation(
                oneFingerZoomControls.zoomSource.getAnchorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    private int getZoomInCenterY() {
        // Adding zoomInOffset undoes the upward drag applied in onLayout, so this stays the
        // button's resting center while it moves.
        return this.zoomInButton.getBottom() + this.zoomInOffset - Math.round(zoomIconSize / 2);
    }

    private int getZoomOutCenterY() {
        // Subtracting zoomOutOffset gives the resting center of the zoom-out button, independent
        // of its current drag.
        return (this.zoomOutButton.getTop() - this.zoomOutOffset) + Math.round(zoomIconSize / 2);
    }

    /**
     * Change handler state of clicking and moving event.
     * @param x movement x.
     * @param y movement y.
     * @param forceNoti indicate that triger update anyway. 
     */
    public final boolean updateZoomForPosition(int x, int y, boolean forceNoti) {
        // The hit column is widened by edgeOffset on the side facing the touch point.
        int left = this.zoomInButton.getLeft();
        int right = this.zoomInButton.getRight();

        if (this.layoutOnRight) {
            right += edgeOffset;
        } else {
            left -= edgeOffset;
        }

        int centerY = this.getZoomInCenterY();

        // The coordinate is on ZoomIn-Button
        if (x >= left && x <= right && y <= centerY) {
            centerY = getZoomInCenterY();
            // Keep the touch point below the anchor view's top plus half an icon
            int topPos = Math.round(zoomIconSize / 2) + getAnchorY();

            if (y <= topPos) {
                y = topPos;
            }

            // Positive distance above the resting center.
            int delta = centerY - y;

            // Only reacts once the finger moved more than stepSize pixels since the last applied
            // position, or on release.
            if (forceNoti || Math.abs(delta - this.lastZoomInPosition) > this.stepSize) {
                // Integer division counts whole steps: delta 37 with stepSize 10 gives 3 steps, so
                // currentZoom + 0.15.
                float tmp = this.currentZoom + this.ratioStep * (delta / this.stepSize);

                // The first time the max is reached, the button is disabled and the exact max sent
                // once; later moves return without relayout, so the button stays put.
                if (tmp >= this.maxRatio) {
                    if (this.zoomInButton.isEnabled()) {
                        this.zoomInButton.setEnabled(false);
                        this.notifyZoom(this.maxRatio, true);
                    } else {
                        // sometimes, doesn't need re layout
                        return true;
                    }
                } else {
                    this.zoomInButton.setEnabled(true);
                    this.lastZoomInPosition = delta;
                    this.notifyZoom(tmp, forceNoti);
                }
            }

            // The button follows the finger only while enabled, so it freezes where the limit was
            // hit.
            if (this.zoomInButton.isEnabled()) {
                this.zoomInOffset = delta;
            }

            // Only one button is displaced at a time; the other snaps back.
            this.lastZoomOutPosition = 0;
            this.zoomOutOffset = 0;
        } else {
            left = this.zoomOutButton.getLeft();
            right = this.zoomOutButton.getRight();

            if (this.layoutOnRight) {
                right += edgeOffset;
            } else {
                left -= edgeOffset;
            }

            centerY = this.getZoomOutCenterY();

            // The coordinate is on ZoomOut-Button
            if (x >= left && x <= right && y >= centerY) {
                centerY = getZoomOutCenterY();

                // Keep the touch point above the screen bottom minus half an icon
                if (y >= screenHeight
                        - Math.round(zoomIconSize / 2)) {
                    y = screenHeight - Math.round(zoomIconSize / 2);
                }

                int delta = y - centerY;

                if (forceNoti || Math.abs(delta - this.lastZoomOutPosition) > this.stepSize) {
                    // delta 25 with stepSize 10 gives 2 steps, so currentZoom - 0.10.
                    float tmp = this.currentZoom - this.ratioStep * (delta / this.stepSize);

                    if (tmp <= this.minRatio) {
                        if (this.zoomOutButton.isEnabled()) {
                            this.zoomOutButton.setEnabled(false);
                            this.notifyZoom(this.minRatio, true);
                        } else {
                            // sometimes, doesn't need re layout
                            return true;
                        }
                    } else {
                        this.zoomOutButton.setEnabled(true);
                        this.lastZoomOutPosition = delta;
                        // Zoom Notification
                        this.notifyZoom(tmp, forceNoti);
                    }
                }

                if (this.zoomOutButton.isEnabled()) {
                    this.zoomOutOffset = delta;
                }

                this.lastZoomInPosition = 0;
                this.zoomInOffset = 0;
            } else {
                left = this.zoomInButton.getLeft();
                right = this.zoomInButton.getRight();

                if (this.layoutOnRight) {
                    right += edgeOffset;
                } else {
                    left -= edgeOffset;
                }

                // Leaving the column sideways re-sends the current ratio as final and hides; a
                // point between the two centers keeps the controls unchanged.
                if (x < left || x > right) {
                    if (this.currentRatio == 0) {
                        return false;
                    }

                    // notify zoom to reset
                    this.notifyZoom(this.currentRatio, true);

                    this.hideControls();

                    return false;
                } else {
                    return true;
                }
            }
        }

        // Relayout applies the new offsets to the button positions.
        this.requestLayout();

        return true;
    }

    /**
     * Hides this component.
     */
    public final void hideControls() {

        // Buttons vanish at once with a 300 ms fade, and the popup is dismissed after 1000 ms, so
        // isShowing stays true meanwhile.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.zoomInButton.setVisibility(View.GONE);
            this.zoomOutButton.setVisibility(View.GONE);
            this.zoomBar.setVisibility(View.GONE);

            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(300);
            this.zoomInButton.startAnimation(animation);
            this.zoomOutButton.startAnimation(animation);
            this.zoomBar.startAnimation(animation);

            this.postDelayed(this.dismissRunnable, 1000);
        }
    }

    private int getAnchorY() {
        int[] location = new int[2];

        if (this.zoomSource != null && this.zoomSource.getAnchorView() != null) {
            this.zoomSource.getAnchorView().getLocationOnScreen(location);
        }

        // 0 when there is no source or anchor.
        return location[1];
    }

    /**
     * Dismiss this component.
     */
    public final void dismissControls() {
        // Cleared so the next showing lays out the buttons at rest.
        this.zoomInOffset = 0;
        this.zoomOutOffset = 0;

        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /** Touch event handler. */
    public View.OnTouchListener touchListener;

    @Override
    public void onClick(View target) {
        this.dismissControls();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Controls are centered vertically on the long-press point.
        int centerX = this.downX;
        int centerY = this.downY;
        int barWidth = zoomIconSize;

        int tmp = Math.round(this.contentHeight / 2);

        if (this.hasContextMenu) {
            barWidth += this.contextMenuButton.getMeasuredWidth();
        }

        // By default the column sits left of the touch point, ending at it.
        int left = centerX - barWidth;
        int right = centerX;

        // Check if exceeding left side edge
        if (centerX < barWidth) {
            this.layoutOnRight = false;
            left = centerX;
            right = barWidth + centerX;
        } else {
            this.layoutOnRight = true;
            left = centerX - barWidth;
        }

        int anchorY = this.getAnchorY();
        int top = centerY - tmp;
        int bottom = centerY + tmp;

        // Check if exceeding top edge
        if (top < anchorY) {
            bottom += anchorY - top;
            top = anchorY;
        }

        // Check if exceeding bottom edge
        if (bottom > this.screenHeight) {
            // Shift up so the block ends at the screen bottom, keeping its height.
            top -= bottom - this.screenHeight;
            bottom = this.screenHeight;
        }

        Rect container = new Rect(left, top, right, bottom);

        left = container.left;

        int menuBtnLeft = left;

        if (this.hasContextMenu) {
            // The menu button goes on the outer side: left of the zoom column when it is left of
            // the finger, otherwise right of it.
            if (this.layoutOnRight) {
                left += this.contextMenuButton.getMeasuredWidth();
            } else {
                menuBtnLeft += zoomIconSize;
            }
        }

        right = left + zoomIconSize;

        // Zoom-in is raised by its offset; adding it back below keeps the bar at rest.
        top = container.top - this.zoomInOffset;
        bottom = top + this.zoomInButton.getMeasuredHeight();
        this.zoomInButton.layout(left, top, right, bottom);

        top = bottom + this.zoomInOffset;
        int barTop = top;
        bottom = top + this.zoomBar.getMeasuredHeight();
        this.zoomBar.layout(left, top, right, bottom);

        top = bottom + this.zoomOutOffset;
        bottom = top + this.zoomOutButton.getMeasuredHeight();
        this.zoomOutButton.layout(left, top, right, bottom);

        if (this.hasContextMenu) {
            left = menuBtnLeft;
            right = menuBtnLeft + this.contextMenuButton.getMeasuredWidth();
            // Menu button is aligned with the bar, not the zoom-in button.
            top = barTop;
            bottom = top + this.contextMenuButton.getMeasuredHeight();
            this.contextMenuButton.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;

        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            // measure(0, 0) is UNSPECIFIED, so each child takes its drawable's own size.
            child.measure(0, 0);
        }

        height += this.zoomInButton.getMeasuredHeight();
        height += this.zoomOutButton.getMeasuredHeight();
        height += this.zoomBar.getMeasuredHeight();

        // The menu starts at the bar's top, so the block must also reach zoom-in height plus menu
        // height.
        if (this.hasContextMenu) {
            height = Math.max(height, this.zoomInButton.getMeasuredHeight()
                    + this.contextMenuButton.getMeasuredHeight());
        }

        // onLayout uses half of this to center the block on the touch point.
        this.contentHeight = height;

        // The measured size is the whole screen.
        this.setMeasuredDimension(this.screenWidth, this.screenHeight);
    }

    /**
     * Enable/disable the ZoomInButton.
     * @param isEnabled indicate enable this component
     */
    public void setIsZoomInEnabled(boolean isEnabled) {
        this.zoomInButton.setEnabled(isEnabled);
    }

    /**
     * Enable/disable the ZoomOutButton.
     * @param isEnabled indicate enable this component
     */
    public void setIsZoomOutEnabled(boolean isEnabled) {
        this.zoomOutButton.setEnabled(isEnabled);
    }

    /**
     * Set the source attached. 
     * @param source applied ZoomSource.
     */
    public void setZoomSource(ZoomSource source) {
        this.zoomSource = source;
        // A new source always turns the context menu off.
        this.hasContextMenu = false;
        this.contextMenuButton.setVisibility(View.GONE);
        this.maxRatio = source.getMaxRatio();
        this.minRatio = source.getMinRatio();
    }
}
