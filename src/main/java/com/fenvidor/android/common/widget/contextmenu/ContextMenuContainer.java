/*
 * Builds and shows context menus from buttons, grouping them by menu id into TFContextMenu popups
 * that are created on first use. addMenuButton drops copy/paste or share buttons when the
 * ActionFrameWorkActivity's ActionState hides those groups. It picks an icon button on tablet
 * layouts and a ContextMenuButton otherwise. showMenu and showMenuAt reset the touch state of
 * TouchTextButton items before showing, and showMenuAt also stores an anchor that icon buttons
 * read on click. dismissCurrentMenu closes the menu named by setCurrentMenuId and clears the
 * anchor; showing a menu does not change that id.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.ActionState;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.widget.ContextMenuUtil;
import com.fenvidor.android.common.widget.TFPopupWindow;
import com.fenvidor.android.common.widget.actionitem.TouchTextButton;

import java.util.HashMap;
import java.util.Vector;

public final class ContextMenuContainer {

    /**
     * One popup per menu id; viewsById maps each button id to its view across all menus.
     */
    protected HashMap<Integer, TFContextMenu> menus = new HashMap();
    protected Vector<Object> entries = new Vector(10);
    protected HashMap<Integer, View> viewsById = new HashMap();
    protected Context context;
    protected final int location = 2;
    protected int style;
    /**
     * Sentinel id, so getCurrentMenu returns null until setCurrentMenuId names a registered menu.
     */
    protected int currentMenuId = Integer.MIN_VALUE;

    /**
     * Screen point stored by showMenuAt; both stay null after showMenu alone or after
     * dismissCurrentMenu.
     */
    protected Integer anchorX = null;
    protected Integer anchorY = null;

    private TFContextMenu getMenu(int menuId) {
        return this.menus.get(menuId);
    }

    public final TFContextMenu getCurrentMenu() {
        return getMenu(this.currentMenuId);
    }

    public final void setCurrentMenuId(int menuId) {
        this.currentMenuId = menuId;
    }

    public final void dismissCurrentMenu() {

        try {
            // The anchors are cleared before dismissing, so they are reset even if dismissal
            // throws; any Throwable is printed and swallowed.
            anchorX = null;
            anchorY = null;
            TFPopupWindow contextMenu = getMenu(this.currentMenuId);
            if (contextMenu != null) contextMenu.dismissSafely();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void addMenuButton(int menuId, int buttonID, String label, int resourceiD) {

        Context context = this.context;
        // While its group is hidden, a button whose id appears in the copy/paste or share list is
        // skipped and nothing is added. Without an ActionFrameWorkActivity or an ActionState, no
        // filtering happens.
        if ((context instanceof ActionFrameWorkActivity)) {
            ActionState actionController = ((ActionFrameWorkActivity) context).getActionController();
            if (actionController != null) {
                if (!actionController.isCopyPastVisible()) {
                    for (int i = 0; i < actionController.getCopyPastList().length; i++) {
                        if (buttonID == actionController.getCopyPastList()[i]) {
                            return;
                        }
                    }
                }
                if (!actionController.isShareVisible()) {
                    for (int i = 0; i < actionController.getShareList().length; i++) {
                        if (buttonID == actionController.getShareList()[i]) {
                            return;
                        }
                    }
                }
            }
        }

        // The tablet icon button gets buttonID as its view id, which its click later uses to look
        // up the action.
        LinearLayout ia = ContextMenuUtil.isTabletLayout(this.context) ? new ContextIconMenuButton(this, this.context, label, resourceiD, buttonID) : new ContextMenuButton(this, this.context, menuId, buttonID, label, null, null);

        // A repeated buttonID replaces the earlier entry in viewsById, though the earlier view
        // stays in its menu.
        this.viewsById.put(buttonID, ia);
        TFContextMenu contextMenu = null;
        // The menu is created with its first button, so hasNoMenus stays true until some button
        // passes the filters.
        if (!this.menus.containsKey(menuId)) {
            contextMenu = new TFContextMenu(this.context);
            this.menus.put(menuId, contextMenu);
        } else {
            contextMenu = this.menus.get(menuId);
        }
        contextMenu.addItem(ia);
    }

    private static void resetButtonStates(TFContextMenu contextMenu) {

        // endTouch clears any pressed state left from the last showing; items of other types are
        // left as they are.
        for (View view : contextMenu.getItems()) {
            if ((view instanceof TouchTextButton)) {
                TouchTextButton ttb = (TouchTextButton) view;
                ttb.endTouch();
            }
        }
    }

    public final boolean fitsOnScreen(int menuLocation, int x, int y) {

        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        int maximumwidth = (int) ContextMenuDimens.getMaximumWidth(this.context);
        // Height of one menu row: on large screens the icon, its top margin, the text height and
        // the bottom margin; otherwise only the text height. The same value serves as the extent
        // for the vertical checks.
        int height;
        if (DeviceUtils.isLargeScreen(this.context))
            height = ContextMenuDimens.getDimensionPixels(this.context, R.dimen.tficoncontextmenu_icon_size) + ContextMenuDimens.getDimensionPixels(this.context, R.dimen.tficoncontextmenu_icon_vertical_margin) + ContextMenuDimens.getDimensionPixels(this.context, R.dimen.tficoncontextmenu_text_height) + ContextMenuDimens.getDimensionPixels(this.context, R.dimen.tficoncontextmenu_text_bottom_margin);
        else {
            height = ContextMenuDimens.getDimensionPixels(this.context, R.dimen.tficoncontextmenu_text_height);
        }
        int width = height;



        Rect r = new Rect();
        // The context must be an Activity, or this cast throws ClassCastException.
        Window window = ((Activity) this.context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();


        // Locations 1 and 2 test for room below and above y, and 3 and 4 for room right and left
        // of x, each allowing for the arrow height; any other value counts as fitting. Example:
        // screen height 1920, content top 75, row 200 and arrow 20 make case 1 true only for y
        // below 1625.
        switch (menuLocation) {
            case 1:
                return y < screenHeight - contentViewTop - (width + ContextMenuDimens.getArrowHeight(this.context));
            case 2:
                return contentViewTop + width + ContextMenuDimens.getArrowHeight(this.context) < y;
            case 3:
                return x < screenWidth - (maximumwidth + ContextMenuDimens.getArrowHeight(this.context));
            case 4:
                return maximumwidth + ContextMenuDimens.getArrowHeight(this.context) < x;
        }
        return true;
    }

    public final boolean showMenu(int menuId, View paramView, int mode, int x, int y) {

        boolean result = false;
        TFContextMenu contextMenu = getMenu(menuId);
        // Returns false and shows nothing when no menu has that id.
        if (contextMenu != null) {
            resetButtonStates(contextMenu);
            contextMenu.showAtLocation(paramView, mode, x, y);
            result = true;
        }
        return result;
    }

    public final boolean showMenuAt(int menuId, View paramView, int mode, int x, int y, Integer anchorX, Integer anchorY) {

        boolean result = false;
        TFContextMenu contextMenu = getMenu(menuId);
        if (contextMenu != null) {
            resetButtonStates(contextMenu);
            contextMenu.showAtLocation(paramView, mode, x, y);
            // The anchors are stored only when a menu was actually shown.
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            result = true;
        }
        return result;
    }

    public ContextMenuContainer(Context context, int style) {

        this.context = context;
        this.style = style;
    }

    public final void clearMenus() {

        // Open popups are not dismissed here and currentMenuId keeps its value, so getCurrentMenu
        // returns null until new buttons recreate that menu.
        this.menus.clear();
        this.viewsById.clear();
    }

    public final boolean hasNoMenus() {

        return this.menus.isEmpty();
    }


    /**
     * Tablet menu button: an icon above a two-line label. In the default mode a click runs the
     * activity's ActionItem for this id; after setViewInvoker it computes a screen point instead.
     * Every enabled click ends by dismissing the container's current menu.
     */
    public class ContextIconMenuButton extends LinearLayout
            implements View.OnClickListener {

        private final int actionMode = 1;
        private final int invokerMode = 2;
        private final int defaultWidth = 100;
        private final int defaultHeight = 100;
        final ContextMenuContainer container;
        protected ActionFrameWorkActivity activity = null;
        protected String label;
        protected int menuId;
        protected int iconRes;
        private int mode = 1;
        private ContextMenuCallback viewInvoker = null;

        /**
         * ctx must be an ActionFrameWorkActivity, since it is cast for action lookups. The
         * parameter named Context is the owning container, and the one named context is the label
         * text.
         */
        public ContextIconMenuButton(ContextMenuContainer Context, Context ctx, String context, int resId, int menuId) {

            super(ctx);
            container = Context;
            activity = ((ActionFrameWorkActivity) ctx);
            this.label = context;
            this.menuId = menuId;
            this.iconRes = resId;
            setId(menuId);
            Resources res = ctx.getResources();
            // -2 is WRAP_CONTENT and orientation 1 is vertical, which stacks the icon above the
            // text.
            setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            setOrientation(1);
            ImageView icon = new ImageView(ctx);

            LinearLayout.LayoutParams icon_params = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_size), res.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_size));
            // 17 is Gravity.CENTER.
            icon_params.gravity = 17;
            icon_params.topMargin = res.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_vertical_margin);
            icon.setImageResource(iconRes);
            icon.setContentDescription(label);
            addView(icon, icon_params);
            TextView textView = new TextView(Context.context);
            textView.setText(this.label);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(2);
            textView.setContentDescription(this.label);
            LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_width),
                    -2);
            text_params.bottomMargin = res.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_bottom_margin);
            text_params.rightMargin = text_params.leftMargin = res.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_horizontal_margin);
            // -1 is opaque white.
            textView.setTextColor(-1);
            textView.setGravity(17);
            textView.setMinimumHeight(res.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_height));
            // Dividing by fontScale cancels the system scaling applied to sp sizes, so the label
            // keeps the resource size. For example, 12 at scale 1.5 becomes 8 sp, which is drawn
            // like 12.
            textView.setTextSize(res.getInteger(R.integer.tficocontextmenu_text_size) / res.getConfiguration().fontScale);
            addView(textView, text_params);
            setEnabled(true);
            setOnClickListener(this);
        }

        public void setViewInvoker(ContextMenuCallback cb) {

            // A null callback leaves the button in action mode.
            if (cb != null) {
                this.mode = 2;
                this.viewInvoker = cb;
            }
        }

        @Override
        public void onClick(View view) {

            // Disabled clicks return before dismissing, so the menu stays open.
            if (!isEnabled())
                return;
            int[] coords;
            switch (mode) {
                case 1:
                    ActionItem action = activity.getAction(getId());
                    if (action != null) action.onClick(view);
                    break;
                case 2:
                    // Starts at 100,100. The stored anchor replaces this only when both
                    // coordinates are set. Otherwise the parent's screen position is used if the
                    // parent is a View, and if neither applies the default stays.
                    coords = new int[]{100, 100};


                    int x;
                    int y;
                    if ((container.anchorX != null) && container.anchorY != null) {
                        x = container.anchorX;
                        y = container.anchorY;

                        coords[0] = x;
                        coords[1] = y;
                    } else {
                        ViewParent parent = view.getParent();


                        if ((parent != null) && (parent instanceof View)) {
                            View parentView = (View) parent;
                            parentView.getLocationOnScreen(coords);
                        }
                    }


                    break;
                default:
                    break;
            }
            container.dismissCurrentMenu();
        }
    }
}
