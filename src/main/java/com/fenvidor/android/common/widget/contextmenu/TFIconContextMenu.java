/*
 * A popup context menu that shows its childViews as one horizontal, scrollable row on an arrow
 * background pointing at an anchor point. It closes itself after a period without interaction.
 * init must run first: it creates the PopupWindow, the arrow drawable, the scroll view and the
 * static closeHandler. showAtLocation works only while the popup is hidden. It rebuilds and
 * measures the row, may flip a bottom arrow to the top, then places and sizes the window. It then
 * arms a broadcast receiver and an alarm that close the menu 3500 ms after the last
 * refreshCloseTimer call, and touches or hovers push that deadline back.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.widget.TFPopupWindow;

import java.util.Vector;

public class TFIconContextMenu extends TFPopupWindow {
    /**
     * Static, so every init replaces it for all instances; it dismisses the popup of the menu
     * sent with the message, or else of the menu whose init created it.
     */
    protected static Handler closeHandler;
    /**
     * The sum of the measured widths of every separator added, across all shows.
     */
    private int totalSeparatorWidth = 0;
    private int lastSeparatorWidth = 0;
    /**
     * Wall-clock time in ms of the latest refreshCloseTimer call.
     */
    private long lastShowTime = 0;
    /**
     * The receiver from the latest show. A new show unregisters it before registering a
     * replacement, so at most one is registered per menu.
     */
    public BroadcastReceiver closeReceiver = null;
    
    protected int separatorCount;
    protected LinearLayout contentLayout;
    protected HorizontalScrollView scrollView;
    /**
     * The items offered to the menu; only those VISIBLE when showAtLocation runs are placed in the
     * row.
     */
    protected Vector<View> childViews = new Vector<View>();
    protected View anchorView;
    protected int arrowDirection;
    /**
     * After a show, anchorX and anchorY hold the computed window position, not the raw anchor that
     * was passed in.
     */
    protected int anchorX;
    protected int anchorY;
    protected boolean closing;
    protected AlarmManager alarmManager;
    protected PendingIntent closePendingIntent;
    /**
     * This is the same value as the 3500 literal used by refreshCloseTimer.
     */
    final int closeDelayMs = 3500;

    // Returns the popup x position, keeping the arrow clear of the screen edges.
    private int computeArrowOffset(int rawCoordinate) {
        // The arrow is kept this far from a screen edge: the arrow half width plus 8 px.
        // minimumAnchoredX adds another 10 px.
        int arrowOffsetLeft = (int) ((ContextMenuDimens.getArrowHalfWidth(activity) + 8.0F));
        int minimumAnchoredX = arrowOffsetLeft + 10;
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        int anchorX;
        if (rawCoordinate <= arrowOffsetLeft) {
            // Very near the left edge. With half width 12 (offset 20) and raw 15, the window
            // starts at -5 and the arrow is pinned at x 20.
            anchorX = rawCoordinate - arrowOffsetLeft;
            ((TFIconContextMenuArrowDrawable) this.backgroundDrawable).arrowX = arrowOffsetLeft;
        } else if (rawCoordinate <= minimumAnchoredX) {
            // With offset 20, raw 25 gives 5, and the arrow stays at the anchor.
            anchorX = rawCoordinate - arrowOffsetLeft;
        } else {
            int rightMargin = screenWidth - rawCoordinate;
            if (rightMargin <= arrowOffsetLeft) {
                // Very near the right edge. On a 1080 px screen, raw 1070 leaves a margin of 10,
                // so the window x is 1060 and the arrow is pinned there.
                anchorX = screenWidth - arrowOffsetLeft;
                ((TFIconContextMenuArrowDrawable) this.backgroundDrawable).arrowX = anchorX;
            } else if (rightMargin <= minimumAnchoredX) {
                // A margin of up to 30 px, for example raw 1055, gives 1050.
                anchorX = screenWidth - minimumAnchoredX;
            } else {
                // Otherwise the window starts 30 px left of the anchor, so raw 500 gives 470.
                anchorX = rawCoordinate - minimumAnchoredX;
            }
        }
        return anchorX;
    }

    @Override
    public final void init(Context paramContext, AttributeSet paramAttributeSet) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = ((Activity) paramContext);
        handler = new Handler();
        this.popupWindow = new PopupWindow(paramContext, paramAttributeSet);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(true);
        TFIconContextMenuArrowDrawable arrowDrawable = new TFIconContextMenuArrowDrawable(this);
        // The drawable is also kept in a field, because showAtLocation and computeArrowOffset cast
        // it back to set the arrow fields.
        this.backgroundDrawable = arrowDrawable;
        this.popupWindow.setBackgroundDrawable(arrowDrawable);
        this.closing = false;
        // The scroll view becomes the content view, and its touch handler refreshes the close
        // timer.
        this.scrollView = new TFIconContextMenu$TFContextMenuScroll(this, paramContext);
        this.scrollView.setHorizontalFadingEdgeEnabled(true);
        this.scrollView.setFadingEdgeLength((int) ContextMenuDimens.getFadeEdgeLength(this.activity));
        this.popupWindow.setContentView(this.scrollView);
        closeHandler = new Handler() {
            final TFIconContextMenu menu = TFIconContextMenu.this;

            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                TFIconContextMenu target = message.obj instanceof TFIconContextMenu ? (TFIconContextMenu) message.obj : menu;
                TFIconContextMenu.getPopupWindow(target).dismiss();
            }
        };
    }

    @Override
    public final void setContentSize(int width, int height) {
        this.popupWindow.setWidth(width);
        this.popupWindow.setHeight(height);
    }

    public final void refreshCloseTimer() {
        this.lastShowTime = System.currentTimeMillis();
        // Type 0 is RTC_WAKEUP, which matches currentTimeMillis. Setting an alarm with the same
        // PendingIntent replaces the earlier one, so each call moves the deadline to now plus 3500
        // ms. alarmManager and closePendingIntent are only set by showAtLocation, so this needs a
        // prior show.
        this.alarmManager.set(0, 3500L + this.lastShowTime, this.closePendingIntent);
    }

    @Override
    public final void setContentView(View view) {
        this.popupWindow.setContentView(view);
    }

    // Leaves room for the arrow on the side given by the direction.
    private void applyPadding(int direction) {
        int leftPadding;
        int topPadding;
        int rightPadding;
        int bottomPadding;
        int padding = (int) ContextMenuDimens.getVerticalPadding(this.activity);
        // Directions 1 and 2 add the arrow half width to the top or bottom padding and give the
        // sides none, while 3 and the else branch put the arrow height on the left or right. For
        // example, padding 8, half width 12 and direction 1 give top 20 and bottom 8.
        if (direction == 1) {
            topPadding = (int) (ContextMenuDimens.getArrowHalfWidth(this.activity) + padding);
            rightPadding = 0;
            bottomPadding = padding;
            leftPadding = 0;
        } else if (direction == 2) {
            topPadding = padding;
            rightPadding = 0;
            leftPadding = 0;
            bottomPadding = (int) (ContextMenuDimens.getArrowHalfWidth(this.activity) + padding);
        } else if (direction == 3) {
            bottomPadding = padding;
            rightPadding = 0;
            topPadding = padding;
            leftPadding = (int) (ContextMenuDimens.getArrowHeight(this.activity) + 0.0F);
        } else {
            bottomPadding = padding;
            topPadding = padding;
            leftPadding = 0;
            rightPadding = (int) (ContextMenuDimens.getArrowHeight(this.activity) + 0.0F);
        }
        // This is applied to the popup's current content view, which init sets to the scroll view.
        this.popupWindow.getContentView().setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @Override
    public final void showAtLocation(View anchorView, int anchorDirection, int anchorX, int anchorY) {
        try {
            // While the popup is showing, the call does nothing, so the first anchor stays until
            // the popup closes.
            if (!this.popupWindow.isShowing()) {
                this.separatorCount = 0;
                if (this.contentLayout != null) {
                    // Emptying the old row detaches the child views so they can be re-added below.
                    // addView throws IllegalStateException for a view that still has a parent.
                    this.contentLayout.removeAllViews();
                }
                // A HorizontalScrollView accepts only one direct child, so the old row is removed
                // first.
                this.scrollView.removeAllViews();
                LinearLayout linearLayout = new LinearLayout(this.activity);
                // -2 is WRAP_CONTENT, with weight 1.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
                linearLayout.setLayoutParams(linearLayoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(
                        (int) ContextMenuDimens.getHorizontalPadding(this.activity),
                        (int) ContextMenuDimens.getVerticalPadding(this.activity),
                        (int) ContextMenuDimens.getHorizontalPadding(this.activity),
                        (int) ContextMenuDimens.getVerticalPadding(this.activity));
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                this.contentLayout = linearLayout;
                for (int childIndex = 0; childIndex < this.childViews.size(); ++childIndex) {
                    View childView = this.childViews.get(childIndex);
                    if (childView.getVisibility() == View.VISIBLE) {
                        // A separator goes before each visible item except the first, so visible
                        // A, hidden B and visible C yield A, separator, C.
                        if (this.contentLayout.getChildCount() != 0) {
                            LinearLayout contentLayout = this.contentLayout;
                            ImageView separatorImage = new ImageView(this.activity);
                            separatorImage.setImageResource(R.drawable.separator);
                            separatorImage.setPadding(0, 0, 0, 0);
                            this.lastSeparatorWidth = DeviceUtils.measureView(separatorImage).right;
                            this.totalSeparatorWidth += this.lastSeparatorWidth;
                            contentLayout.addView(separatorImage);
                        }
                        this.contentLayout.addView(childView);
                    }
                }
                this.scrollView.addView(this.contentLayout);
                // Padding is set before measuring so the measured size includes room for the
                // arrow.
                applyPadding(anchorDirection);
                int contentWidth = this.popupWindow.getContentView().getMeasuredWidth();
                int contentHeight = this.popupWindow.getContentView().getMeasuredHeight();
                if(contentWidth == 0 || contentHeight == 0){
                	// A zero size means no measure has happened yet. measure(0, 0) passes
                	// UNSPECIFIED for both axes, so the view reports its natural size.
                	this.popupWindow.getContentView().measure(0,0);
                	contentWidth = this.popupWindow.getContentView().getMeasuredWidth();
                	contentHeight = this.popupWindow.getContentView().getMeasuredHeight();
                }
               
                Rect visibleRect = new Rect(0, 0, contentWidth, contentHeight);
                int visibleWidth = visibleRect.width();
                int visibleHeight = visibleRect.height();
                int requestedDirection = anchorDirection;
                if (anchorDirection == 2) { // ARROW_DOWN 
	             	int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
	                // The status bar is taken as 25 dp, which is 50 px at density 2.
	                // actionBarHeight is only logged.
	                int notificationBarHeight = (int) (this.activity.getResources().getDisplayMetrics().density * 25);
	                int actionBarHeight = 0;
	                System.out.println("[TFContextMenu.checkArrowPosition]RawY: " + anchorY + ", Screen height: " + screenHeight + ", notificationBar height: " + notificationBarHeight + ", Actionbar height: " + actionBarHeight);
	                // not enough room above the anchor: show the menu below it
	                if(anchorY - notificationBarHeight < visibleHeight + ContextMenuDimens.getArrowHeight(this.activity)){
	                	// For example, anchorY 300, bar 50, content height 240 and arrow height 12
	                	// give 250 < 252, so the arrow moves to the top.
	                	anchorDirection = 1;
	                }
                }
                // Padding for the requested direction is already set, so it is redone only when
                // the direction changed.
                if(anchorDirection != requestedDirection){
                	applyPadding(anchorDirection);
                }
                
                TFIconContextMenuArrowDrawable arrowDrawable = (TFIconContextMenuArrowDrawable) this.backgroundDrawable;
                // The raw anchor is stored before computeArrowOffset runs, because that call may
                // overwrite arrowX near a screen edge.
                arrowDrawable.arrowDirection = anchorDirection;
                arrowDrawable.arrowX = anchorX;
                arrowDrawable.arrowY = anchorY;
                int windowX;
                int windowY;
                switch (anchorDirection) {
                    case 1:
                        // Arrow on top: the window's top edge is at the anchor.
                        windowX = computeArrowOffset(anchorX);
                        windowY = anchorY;
                        break;
                    case 2:
                        windowX = computeArrowOffset(anchorX);
                        // Arrow at the bottom: the window ends at the anchor, so anchorY 800 with
                        // height 200 gives y 600.
                        windowY = anchorY - visibleHeight;
                        break;
                    case 3:
                        windowX = anchorX;
                        // Side arrows center the window on the anchor using integer division, so
                        // height 101 at y 500 gives 450.
                        windowY = anchorY - visibleHeight / 2;
                        break;
                    case 4:
                        // Arrow on the right: the window's right edge is at the anchor.
                        windowX = anchorX - visibleWidth;
                        windowY = anchorY - visibleHeight / 2;
                        break;
                    default:
                        // An unknown direction places the window at the top-left corner.
                        windowX = 0;
                        windowY = 0;
                }
                this.anchorView = anchorView;
                this.arrowDirection = anchorDirection;
                this.anchorX = windowX;
                this.anchorY = windowY;
                int maxWidth = (int) ContextMenuDimens.getMaximumWidth(this.activity);
                Rect contentRect = DeviceUtils.measureView(this.popupWindow.getContentView());
                // Content wider than the maximum is clipped to it and scrolls horizontally.
                // Otherwise the width comes from the measured rect's right and the height from its
                // bottom.
                if (this.popupWindow.getContentView().getMeasuredWidth() > maxWidth) {
                    this.popupWindow.setWidth(maxWidth);
                } else {
                    this.popupWindow.setWidth(contentRect.right);
                }
                this.popupWindow.setHeight(contentRect.bottom);
                // With NO_GRAVITY, windowX and windowY are offsets from the top-left.
                this.popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, windowX, windowY);
                if (this.closeReceiver != null) {
                    this.activity.unregisterReceiver(this.closeReceiver);
                }
                this.closeReceiver = new BroadcastReceiver() {
                    final TFIconContextMenu menu = TFIconContextMenu.this;

                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        // Every menu registers for the same action, so each receiver gets the
                        // broadcast, but only one whose popup is still showing reacts.
                        if (getTimerPopupWindow(menu).isShowing() && intent.getAction().equals("com.fenvidor.android.common.context.closetimer")) {
                            // Passing the menu as the message object is what lets the shared
                            // static handler close this menu's popup.
                            closeHandler.sendMessage(closeHandler.obtainMessage(0, menu));
                        }
                    }
                };
                this.activity.registerReceiver(this.closeReceiver, new IntentFilter("com.fenvidor.android.common.context.closetimer"));
                this.alarmManager = ((AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE));
                Intent closeIntent = new Intent("com.fenvidor.android.common.context.closetimer");
                // Request code 0 and the same action for every instance give matching
                // PendingIntents, so an alarm set by one menu replaces another's.
                this.closePendingIntent = PendingIntent.getBroadcast(this.activity, 0, closeIntent, 0);
                // This starts the first 3500 ms countdown.
                refreshCloseTimer();
                this.popupWindow.getContentView().setOnHoverListener(new View.OnHoverListener() {
                    final TFIconContextMenu menu = TFIconContextMenu.this;

                    @Override
                    public final boolean onHover(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                        this.menu.refreshCloseTimer();
                        // Returning false leaves the hover event unconsumed.
                        return false;
                    }
                });
            }
        } catch (Throwable t) {
            // Any failure while building or showing is only printed. The caller gets no exception,
            // and the popup may stay hidden.
            t.printStackTrace();
        }
    }

    public TFIconContextMenu(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

    /**
     * getPopupWindow, getTimerPopupWindow and getArrowPopupWindow all return the same popupWindow.
     * They are used by closeHandler, the close receiver and the arrow drawable.
     */
    public static PopupWindow getPopupWindow(TFIconContextMenu menu) {
        return menu.popupWindow;
    }

    public static PopupWindow getTimerPopupWindow(TFIconContextMenu menu) {
        return menu.popupWindow;
    }

    public static PopupWindow getArrowPopupWindow(TFIconContextMenu menu) {
        return menu.popupWindow;
    }

    /**
     * This and every accessor through getShellActivity return the same activity. The arrow
     * drawable calls a different one for each dimension lookup.
     */
    public static Activity getMenuActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getOwnerActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getContextActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getHostActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getAnchorActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getWindowActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getMenuContext(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getDisplayActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getCurrentActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getLaunchActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getTargetActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getThemeActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getShownActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getBaseActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getFocusActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getAppActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    public static Activity getShellActivity(TFIconContextMenu menu) {
        return menu.activity;
    }

    @Override
    public final void setScrollButtonDrawables(Drawable leftArrow, Drawable rightArrow) {
        // This always throws, so this menu has no scroll button drawables.
        throw new IllegalStateException("This class doesn't support the ContextWrapper");
    }
}
