/*
 * Base class for touchable action-bar items: a LinearLayout that routes raw touch events to the
 * onTouchDown, onTouchUp, onTouchMove and onTouchCancel hooks, which subclasses override for press
 * feedback. Clicks look up the ActionItem registered in the hosting ActionFrameWorkActivity under
 * this view's id. The enabled field, rather than the View flag, gates both touch handling and
 * clicks, so subclasses can change it without View.setEnabled. Colors and text size come from
 * PopupResources through setUISet.
 */
package com.fenvidor.android.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.HighlightColorUtils;
import com.fenvidor.android.common.widget.popup.PopupResources;

public abstract class TouchItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Shared grey filter that subclasses apply to disabled icons.
     */
    protected static final ColorFilter DISABLED_FILTER = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

    protected final int iconSize = Math.round(dpToPx(15.0f));
    protected int innerPadding = Math.round(dpToPx(5.0f));
    protected int verticalPadding = Math.round(dpToPx(5.0f));

    protected int textColor = Color.BLACK;
    protected int disabledTextColor = Color.LTGRAY;
    protected float textSize = 12.0f;
    protected boolean enabled = true;
    protected Context context;
    protected Drawable icon = null;
    protected Drawable iconCopy = null;

    protected ActionFrameWorkActivity activity = null;
    protected Drawable selectedBackground = null;

    protected String title;
    protected int reserved;
    public GradientDrawable defaultBackground;

    public TouchItem(Context context, Integer id, String title) {
        super(context);

        // Static assignment: each new TouchItem replaces the shared Resources that PopupResources
        // and CaptionItem.setUISet read.
        PopupResources.resources = context.getResources();
        this.context = context;
        // The context must be an ActionFrameWorkActivity; any other context throws
        // ClassCastException here.
        activity = (ActionFrameWorkActivity) context;

        // A null id leaves the view id at View.NO_ID, so onClick asks the activity for the action
        // under that id.
        if (id != null) {
            setId(id.intValue());
        }
        this.title = title;
        setOnClickListener(this);
        setLongClickable(true);
        setOnLongClickListener(this);

        // Small screens get 7 dp inner and 2 dp vertical padding instead of the 5 dp defaults;
        // horizontal padding is 8 dp either way.
        if (!DeviceUtils.isLargeScreen(context)) {
            this.innerPadding = DeviceUtils.dipToPx(context, 7);
            this.verticalPadding = DeviceUtils.dipToPx(context, 2);
        }
        int widthPadding = DeviceUtils.dipToPx(context, 8);
        setPadding(widthPadding, this.verticalPadding, widthPadding, this.verticalPadding);
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        DeviceUtils.isLargeScreen(this.context);
        // Both gradient stops hold the same color, so the default pressed background is a flat
        // fill.
        int[] colors = {-2009877019, -2009877019};
        this.defaultBackground = new GradientDrawable(orientation, colors);
    }

    public static float dpToPx(float dp) {
        // Multiplies dp by the density ratio. With averageDpi 320, 5 gives 10.
        return dp * (ScreenConfig.averageDpi / 160.0f);
    }

    public Drawable createBackground(boolean raised) {
        GradientDrawable drawable = new GradientDrawable();
        int highlight = HighlightColorUtils.getHighlightColor(getContext());
        drawable.setColor(highlight);
        return drawable;
    }

    public void onTouchMove() {
    }

    public abstract void setSelected(Object object);

    @Override
    public void setSelected(boolean state) {
        // The background change is posted, so it lands after super.setSelected has run.
        updatePressedBackground(state);
        super.setSelected(state);
    }

    /**
     * Each runnable goes through post, so the background changes on a later UI-thread turn. Any
     * setBackgroundDrawable made directly during the same event is overwritten when the runnable
     * runs.
     */
    public void updatePressedBackground(boolean isPressed) {
        Runnable runSelect;

        if (isPressed) {
            runSelect = new Runnable() {
                @Override
                public final void run() {
                    TouchItem.this.setBackgroundDrawable(TouchItem.this.createBackground(false));
                }
            };
        } else {
            runSelect = new Runnable() {
                @Override
                public final void run() {
                    TouchItem.this.setBackgroundDrawable(null);
                }
            };
        }
        post(runSelect);
    }

    public void onTouchDown() {
        // Picks defaultBackground on the first press unless setSelectedBackground supplied one,
        // and that choice then sticks.
        if (this.selectedBackground == null) {
            this.selectedBackground = this.defaultBackground;
        }
        setBackgroundDrawable(this.selectedBackground);
    }

    public void onTouchUp() {
        setBackgroundDrawable(null);
    }

    public void onTouchCancel() {
        setBackgroundDrawable(null);
    }

    /**
     * Calls the overridable onTouchUp, so a subclass with an empty onTouchUp keeps its pressed
     * look.
     */
    public final void endTouch() {
        onTouchUp();
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void onClick(View v) {
        if (this.enabled) {
            ActionItem action = this.activity.getAction(getId());
            if (action != null) {
                action.onClick(v);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so releasing still delivers onClick.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = false;
        // Codes 0 to 4 are MotionEvent DOWN, UP, MOVE, CANCEL and OUTSIDE. Cancel and outside run
        // onTouchCancel and then onTouchMove, so a subclass clearing feedback in either hook is
        // reset. While disabled nothing reaches LinearLayout and false is returned, so no click
        // fires.
        if (this.enabled) {
            switch (event.getAction()) {
                case 0:
                    onTouchDown();
                    break;
                case 1:
                    onTouchUp();
                    break;
                case 2:
                    onTouchMove();
                    break;
                case 3:
                case 4:
                    onTouchCancel();
                    onTouchMove();
                    break;
            }
            onTouchEvent = super.onTouchEvent(event);
        }
        return onTouchEvent;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        super.setEnabled(enabled);
    }

    public void setIcon(Drawable drawable) {
        Drawable drawable2;
        if (drawable == null) {
            drawable2 = null;
        } else {
            drawable2 = drawable;
        }
        // icon and iconCopy always refer to the same drawable, null included.
        this.icon = drawable2;
        this.iconCopy = drawable2;
    }

    public void setSelectedBackground(Drawable background) {
        this.selectedBackground = background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUISet() {
        this.textColor = PopupResources.getEnableTextColor();
        // The disabled color is read as an integer resource, not a color resource.
        this.disabledTextColor = PopupResources.resources.getInteger(R.integer.disable_text_color);

        this.textSize = PopupResources.getTextSize();
    }
}
