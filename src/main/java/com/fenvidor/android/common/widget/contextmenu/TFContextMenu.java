/*
 * Horizontal popup context menu with an arrow pointing at a screen point, plus an auto-close
 * timer. Callers add item views, then showAtLocation rebuilds a row of the visible items with
 * separators, measures it, picks the arrow side and popup origin, caps the width and shows the
 * popup. Showing also registers a close receiver and sets an alarm 3500 ms ahead; hovering or
 * scrolling pushes the alarm back. When the alarm fires, the receiver posts to the static dismiss
 * handler, and dismissing unregisters the receiver. The last menu shown is kept statically so
 * other code can test or dismiss it.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.LayoutDirectionUtils;
import com.fenvidor.android.common.widget.ContextMenuUtil;
import com.fenvidor.android.common.widget.TFPopupWindow;
import com.fenvidor.android.layout.rtl.RTLSupportLinearLayout;

import java.util.Vector;

public class TFContextMenu extends TFPopupWindow {
    /**
     * Set by showAtLocation and never cleared here, so isAnyShowing asks the popup itself rather
     * than relying on this being non-null.
     */
    private static TFContextMenu activeMenu = null;
    protected AlarmManager alarmManager;
    protected int anchorX;
    protected int anchorY;
    protected View anchorView;
    /**
     * Arrow side: 1 puts the popup below the point, 2 above, 3 to the right and 4 to the left, as
     * in the placement switch in showAtLocation.
     */
    protected int arrowDirection;
    protected boolean autoScroll = false;
    private long lastShowTime = 0;
    protected PendingIntent closeIntent;
    protected LinearLayout itemContainer;
    public BroadcastReceiver closeReceiver = null;
    /**
     * Static, so every menu shares it; each init replaces it with a handler that dismisses the
     * popup of the menu that ran init.
     */
    protected static Handler dismissHandler;
    protected Vector<View> items = new Vector<>();
    private int lastSeparatorWidth = 0;
    private  int separatorTotal = 0;
    /**
     * True until a right-to-left scroll view has scrolled to the row's end once.
     */
    private boolean scrollPending;
    protected HorizontalScrollView scrollView;
    protected int visibleCount;
    /**
     * Milliseconds the popup stays open without a scroll or hover before the alarm closes it.
     */
    final int timeoutMillis = 3500;

    public TFContextMenu(Context context) {
        super(context, null);
        scrollPending = true;
    }

    public TFContextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollPending = true;
    }

    public static Activity getActivity(TFContextMenu menu) {
        return menu.activity;
    }

    public static PopupWindow getPopupFrom(TFContextMenu menu) {
        return menu.popupWindow;
    }

    public static boolean needsScroll(TFContextMenu menu) {
        return menu.scrollPending;
    }

    /**
     * Sets the flag to false and returns false whatever is passed; the scroll view calls it after
     * its one-time right-to-left scroll.
     */
    public static boolean resetScrollPending(TFContextMenu menu, boolean pending) {
        menu.scrollPending = false;
        return false;
    }

    public static boolean isAnyShowing() {
        TFPopupWindow menu = activeMenu;
        if (menu != null) {
            return menu.isShowing();
        }
        return false;
    }

    public static void dismissActive() {
        TFPopupWindow menu = activeMenu;
        if (menu != null) {
            menu.dismissSafely();
        }
    }

    @Override // com.fenvidor.android.common.widget.TFPopupWindow
    public final void setContentSize(int w, int h) {
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
    }

    public final Vector<View> getItems() {
        return items;
    }

    /**
     * Restarts the countdown so the alarm fires 3500 ms from now. Passing the same PendingIntent
     * makes AlarmManager replace the pending alarm rather than add another. Needs alarmManager and
     * closeIntent, which showAtLocation sets.
     */
    public final void resetCloseTimer() {
        lastShowTime = System.currentTimeMillis();
        alarmManager.set(0, lastShowTime + ((long) timeoutMillis), closeIntent);
    }

    /**
     * Runs from the dismiss listener; if no receiver is registered, unregisterReceiver throws
     * IllegalArgumentException, which is logged and swallowed.
     */
    public final void unregisterCloseReceiver() {
        try {
            activity.unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            Log.w("TFContextMenu", "Receiver not registered");
        }
    }

    /**
     * Builds the popup once: the context must be an Activity for the cast; the popup is
     * non-focusable and outside-touchable, with the arrow background, and the timer-resetting
     * scroll view becomes its content.
     */
    @Override
    public final void init(Context context, AttributeSet attrs) {
        activity = (Activity) context;
        handler = new Handler();

        popupWindow = new PopupWindow(context, attrs);
        popupWindow.setAnimationStyle(16973826);
        // Unregistering on every dismiss, however it was triggered, keeps the receiver registered
        // only while the popup is up.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public final void onDismiss() {
                unregisterCloseReceiver();
            }
        });
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        backgroundDrawable = new TFContextMenuArrowDrawable(this);
        popupWindow.setBackgroundDrawable(backgroundDrawable);

        autoScroll = false;

        scrollView = new CloseTimerResettingScroll(this, context);
        scrollView.setHorizontalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength((int) ContextMenuDimens.getFadeEdgeLength(activity));
        popupWindow.setContentView(scrollView);
        dismissHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Skips the dismiss while the activity is finishing, so the popup is not touched
                // during teardown.
                if (!getActivity(TFContextMenu.this).isFinishing()) {
                    getPopupFrom(TFContextMenu.this).dismiss();
                }
            }
        };
    }

    /**
     * Null views are ignored; a view is shown only if it is VISIBLE when showAtLocation runs.
     */
    public final void addItem(View view) {
        if (view != null) {
            items.add(view);
        }
    }

    /**
     * Leaves room for the arrow with a margin of the arrow height on the side named by direction:
     * 1 top, 2 bottom, 3 left, 4 right. Any other value clears all margins.
     */
    public final void applyMargins(int direction) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        int arrowHeight = (int) ContextMenuDimens.getArrowHeight(activity);
        switch (direction) {
            case 1:
                top = arrowHeight;
                break;
            case 2:
                bottom = arrowHeight;
                break;
            case 3:
                left = arrowHeight;
                break;
            case 4:
                right = arrowHeight;
                break;
            default:
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.setMargins(left, top, right, bottom);
        popupWindow.getContentView().setLayoutParams(params);
    }

    @Override
    public final void setScrollButtonDrawables(Drawable left, Drawable right) {
        throw new IllegalStateException("This class doesn't support the ContextWrapper");
    }

    @Override
    public final void setContentView(View contentView) {
        popupWindow.setContentView(contentView);
    }

    /**
     * Does nothing while the popup is already showing. Any exception is printed and dropped, and
     * the steps after it, such as the timer setup, do not run.
     */
    @Override
    public final void showAtLocation(View anchor, int arrowDirection, int x, int y) {
        try {
            if (!popupWindow.isShowing()) {
                visibleCount = 0;
                Activity thisActivity = activity;
                // Empties the old row so its item views can be added to the new row; a view that
                // still has a parent cannot be added again.
                if (itemContainer != null) {
                    itemContainer.removeAllViews();
                }

                // Create an empty row
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-2, -2, 1.0f);
                RTLSupportLinearLayout rtlLayout = new RTLSupportLinearLayout(thisActivity);
                rtlLayout.setLayoutParams(rowParams);
                rtlLayout.setOrientation(0);
                rtlLayout.setPadding((int) ContextMenuDimens.getHorizontalPadding(thisActivity),
                        (int) ContextMenuDimens.getVerticalPadding(thisActivity),
                        (int) ContextMenuDimens.getHorizontalPadding(thisActivity),
                        (int) ContextMenuDimens.getVerticalPadding(thisActivity));
                rtlLayout.setGravity(16);
                itemContainer = rtlLayout;

                // Adds only VISIBLE items, with a separator before each visible item except the
                // first, so three visible items get two separators.
                for (int i = 0; i < items.size(); i++) {
                    View itemView = items.get(i);
                    if (itemView.getVisibility() == View.VISIBLE) {
                        if (itemContainer.getChildCount() != 0) {
                            LinearLayout parent = itemContainer;
                            ImageView separator = new ImageView(thisActivity);
                            separator.setTop(R.dimen.tficoncontextmenu_seperator_height);
                            // On tablet layouts the separator has no image; otherwise it gets the
                            // separator drawable and zero padding. Either way its width comes from
                            // a trial measure.
                            if (ContextMenuUtil.isTabletLayout(thisActivity)) {
                                lastSeparatorWidth = DeviceUtils.measureView(separator).right;
                                separatorTotal += lastSeparatorWidth;
                            } else {
                                separator.setImageResource(R.drawable.separator);
                                separator.setPadding(0, 0, 0, 0);
                                lastSeparatorWidth = DeviceUtils.measureView(separator).right;
                                separatorTotal += lastSeparatorWidth;
                            }
                            parent.addView(separator);
                        }
                        itemContainer.addView(itemView);
                    }
                }

                // Right-to-left locales flip the row's direction so the first item sits at the
                // right.
                if (LayoutDirectionUtil.isRtl(thisActivity)) {
                    LayoutDirectionUtils.setLayoutDirectionCompat(itemContainer, 1);
                }
                scrollView.removeAllViews();
                scrollView.addView(itemContainer);

                // Measure popup content
                int measuredW = popupWindow.getContentView().getMeasuredWidth();
                int measuredH = popupWindow.getContentView().getMeasuredHeight();
                // An unmeasured content view reports zero, so measuring with unspecified specs
                // gives its natural size for placement.
                if (measuredW == 0 || measuredH == 0) {
                    popupWindow.getContentView().measure(0, 0);
                    measuredW = popupWindow.getContentView().getMeasuredWidth();
                    measuredH = popupWindow.getContentView().getMeasuredHeight();
                }
                Rect popupRect = new Rect(0, 0, measuredW, measuredH);
                int popupW = popupRect.width();
                int popupH = popupRect.height();

                // Check arrow direction if bottom is chosen
                if (arrowDirection == 2) {
                    // Direction 2 puts the popup above the point. If the space above, less a
                    // status bar taken as 25 dp, cannot hold the popup plus its arrow, the popup
                    // flips below. Example: density 2 gives 50 px, so y 200 leaves 150; a popup of
                    // 160 plus an arrow of 20 needs 180, so the direction becomes 1.
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    int statusBar = (int) (activity.getResources().getDisplayMetrics().density * 25.0f);
                    System.out.println("[TFContextMenu.checkArrowPosition]RawY: " + y + ", Screen height: " + screenHeight + ", notificationBar height: " + statusBar + ", Actionbar height: 0");
                    if (y - statusBar < popupH + ContextMenuDimens.getArrowHeight(activity)) {
                        arrowDirection = 1;
                    }
                }
                // The background draws the arrow at the raw point; computeOffsetX may move arrowX
                // in from a screen edge.
                TFContextMenuArrowDrawable arrowDrawable = (TFContextMenuArrowDrawable) backgroundDrawable;
                arrowDrawable.arrowDirection = arrowDirection;
                arrowDrawable.arrowX = x;
                arrowDrawable.arrowY = y;
                int popupX = 0;
                int popupY = 0;
                // Above and below placements take their left edge from computeOffsetX. Side
                // placements put the popup's left (3) or right (4) edge at x and center it
                // vertically on y. Any other direction leaves the origin at 0,0.
                switch (arrowDirection) {
                    case 1:
                        popupX = computeOffsetX(x, popupW);
                        popupY = y;
                        break;
                    case 2:
                        popupX = computeOffsetX(x, popupW);
                        popupY = y - popupH;
                        break;
                    case 3:
                        popupX = x;
                        popupY = y - (popupH / 2);
                        break;
                    case 4:
                        popupX = x - popupW;
                        popupY = y - (popupH / 2);
                        break;
                }
                this.anchorView = anchor;
                this.arrowDirection = arrowDirection;
                this.anchorX = popupX;
                this.anchorY = popupY;
                // The width cap makes long rows scroll inside the scroll view; the added arrow
                // height leaves room for the arrow outside the content.
                int maxWidth = (int) ContextMenuDimens.getMaximumWidth(activity);
                Rect contentRect = DeviceUtils.measureView(popupWindow.getContentView());
                if (popupWindow.getContentView().getMeasuredWidth() > maxWidth) {
                    popupWindow.setWidth(maxWidth);
                } else {
                    popupWindow.setWidth(contentRect.right);
                }
                popupWindow.setHeight(contentRect.bottom + ((int) ContextMenuDimens.getArrowHeight(activity)));
                popupWindow.showAtLocation(anchor, 0, popupX, popupY);
                // Recorded only after the popup is shown, so isAnyShowing and dismissActive act on
                // this menu.
                activeMenu = this;
                closeReceiver = new CloseTimerReceiver(this);
                activity.registerReceiver(closeReceiver, new IntentFilter("com.fenvidor.android.common.context.closetimer"));
                alarmManager = (AlarmManager) activity.getSystemService("alarm");
                Intent closeTimerIntent = new Intent("com.fenvidor.android.common.context.closetimer");
                // The fixed request code 0 and the same action give every show an equal
                // PendingIntent, so each resetCloseTimer replaces one alarm.
                closeIntent = PendingIntent.getBroadcast(activity, 0, closeTimerIntent, 0);
                resetCloseTimer();
                // Hovering over the content, for example with a mouse or stylus, pushes the close
                // alarm back another 3500 ms.
                popupWindow.getContentView().setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public final boolean onHover(View view, MotionEvent event) {
                        resetCloseTimer();
                        return false;
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Returns the popup's left edge for placement above or below. halfArrow is half the arrow
     * width plus 8, and adjustedHalf is 10 more. Near the left or right screen edge the arrow is
     * pinned halfArrow in from that edge. Otherwise x is clamped to the visible content area so
     * the popup fits, then shifted left by adjustedHalf. Example with halfArrow 20, adjustedHalf
     * 30, screen and visible area 0 to 1080: x 15 gives -5, x 25 gives 5, x 1070 gives 1060, x
     * 1055 gives 1050, and x 500 with width 400 gives 470.
     */
    private int computeOffsetX(int x, int measuredWidth) {
        int halfArrow = (int) (ContextMenuDimens.getArrowHalfWidth(activity) + 8.0f);
        int adjustedHalf = halfArrow + 10;
        Rect visibleRect = new Rect();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (activity != null) {
            activity.getWindow().getDecorView().findViewById(android.R.id.content).getGlobalVisibleRect(visibleRect);
        }
        // Uses the same maximum width that showAtLocation applies to the popup.
        if (measuredWidth > ContextMenuDimens.getMaximumWidth(activity)) {
            measuredWidth = (int) ContextMenuDimens.getMaximumWidth(activity);
        }
        if (x <= halfArrow) {
            ((TFContextMenuArrowDrawable) backgroundDrawable).arrowX = halfArrow;
            return x - halfArrow;
        } else if (x <= adjustedHalf) {
            return x - halfArrow;
        } else {
            int rightOffset = screenWidth - x;
            if (rightOffset <= halfArrow) {
                ((TFContextMenuArrowDrawable) backgroundDrawable).arrowX = screenWidth - halfArrow;
                return screenWidth - halfArrow;
            } else if (rightOffset <= adjustedHalf) {
                return screenWidth - adjustedHalf;
            } else {
                if (x < visibleRect.left) {
                    x = visibleRect.left;
                } else if (x > visibleRect.right - measuredWidth) {
                    x = visibleRect.right - measuredWidth;
                }
                return x - adjustedHalf;
            }
        }
    }
}
