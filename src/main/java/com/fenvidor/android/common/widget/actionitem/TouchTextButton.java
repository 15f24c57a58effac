/*
 * A menu-bar item that shows an optional icon followed by a text label, and tracks enabled and
 * selected looks on top of TouchItem. The constructor builds the label first, then the icon if a
 * drawable is given. The icon view is added before the label so it comes first in the layout.
 * Touch callbacks and clicks fall through to TouchItem unless the check flag is set; in that case
 * the selected flag and the select drawable drive the background. Enabling, disabling and icon
 * changes swap the icon view between icon and iconCopy, using DISABLED_FILTER and half alpha.
 */
package com.fenvidor.android.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.common.util.DeviceUtils;

public class TouchTextButton
        extends TouchItem {
    protected ImageView iconView;
    private boolean check;
    private boolean selected;
    protected TextView mLabel;
    /**
     * Background shown for the selected or pressed state; it starts as TouchItem's
     * defaultBackground and is returned by getSelectedBackground.
     */
    private GradientDrawable select = defaultBackground;

    private Integer itemId = null;
    /** The item's place in its bar. */
    protected int position;

    public TouchTextButton(Context context, int pos, int imgsz, String text, Drawable imageDrawable, Integer id) {

        this(context, pos, imgsz, text, imageDrawable, id, false);
    }

    private TouchTextButton(final Context context, int pos, int imgsz, String text, Drawable imageDrawable, Integer id, boolean check) {
        super(context, imgsz, text);
        // setUISet runs before the label and icon are built, and mLabel is created before setLabel
        // styles it.
        setUISet();
        position = pos;
        itemId = id;
        this.check = false;

        mLabel = new TextView(context);
        setLabel(text);

        if (imageDrawable != null) {
            iconView = new ImageView(context);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));

            // On large screens the icon uses the container's inner padding
            boolean largeScreen = DeviceUtils.isLargeScreen(this.context);
            // Small screens use a fixed 7dp gap between icon and label, converted to pixels; the
            // padding is on the right side only.
            int padding = largeScreen ? innerPadding : DeviceUtils.dipToPx(context, 7);
            iconView.setPadding(0, 0, padding, 0);
            // setIcon runs after iconView exists, so its enabled or disabled branch styles this
            // view.
            setIcon(imageDrawable);
            addView(iconView);
        }
        addView(mLabel);
    }

    @Override
    public final void onTouchDown() {
        // In check mode, pressing previews the toggled state while moving or lifting restores the
        // current one; otherwise TouchItem handles the touch.
        if (check)
            applyBackground(true);
        else
            super.onTouchDown();
    }

    @Override
    public final void onTouchMove() {
        if (check)
            applyBackground(false);
        else
            super.onTouchMove();
    }

    @Override
    public final void onTouchUp() {
        if (check)
            applyBackground(false);
        else
            super.onTouchUp();
    }

    /**
     * Shows select when exactly one of t and selected is true. Pressing (t true) an unselected
     * item shows it, and pressing a selected one clears it. With t false, a selected item keeps it
     * and an unselected one has no background.
     */
    private void applyBackground(boolean t) {
        Drawable d = null;
        if (t && !selected || !t && selected) {
            d = select;
        }
        this.setBackgroundDrawable(d);
    }

    @Override
    public void setSelected(boolean selected) {
        // Outside check mode the selected state is left unchanged.
        if (this.check)
            super.setSelected(selected);
    }

    @Override
    public final void updatePressedBackground(boolean selected) {
        if (!check)
            return;

        // The flag is stored at once, but the colour and background changes are posted to the
        // view's message queue and run later on the UI thread.
        this.selected = selected;
        TouchTextButton tmp = TouchTextButton.this;
        if (selected) {
            post(new Runnable() {
                @Override
                public void run() {
                    tmp.mLabel.setTextColor(Color.WHITE);
                    tmp.setBackgroundDrawable(select);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    // The deselected label returns to the enabled or disabled colour, read when
                    // the runnable runs rather than when it was posted.
                    tmp.mLabel.setTextColor(tmp.enabled ? tmp.textColor : tmp.disabledTextColor);
                    TouchTextButton.this.setBackgroundDrawable(null);
                }
            });
        }
    }

    @Override
    public void setSelected(Object o) {
        // Only a Boolean is acted on; any other object, including null, is ignored. This calls
        // TouchItem's setSelected directly, so the check gate in setSelected(boolean) does not
        // apply.
        if ((o instanceof Boolean)) {
            boolean b = ((Boolean) o).booleanValue();


            if (b) super.setSelected(true);
            else
                super.setSelected(false);
        }
    }

    public void setLabel(String text) {
        mLabel.setText(text);
        mLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        mLabel.setTextColor(textColor);
        // 16 is Gravity.CENTER_VERTICAL.
        mLabel.setGravity(16);
        mLabel.setTextSize(textSize);
    }

    @Override
    public void onClick(View v) {

        // In check mode the selected flag flips before TouchItem handles the click.
        if (check) updatePressedBackground(this.selected = (!this.selected));
        super.onClick(v);
        // Re-applies the disabled look after TouchItem's click handling, matching what
        // setEnabled(false) sets.
        if (!enabled) {
            mLabel.setTextColor(disabledTextColor);
            if (iconView != null) {
                iconView.setImageDrawable(iconCopy);
                iconView.setColorFilter(DISABLED_FILTER);
                iconView.setAlpha(128);
            }
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Acts only when the state changes, and the enabled field is updated last, after the label
        // and icon are restyled. Alpha 128 draws the icon about half opaque.
        if (enabled != isEnabled) {
            if (isEnabled) {
                mLabel.setTextColor(textColor);
                if (iconView != null) {
                    iconView.setImageDrawable(icon);
                    iconView.clearColorFilter();
                    iconView.setAlpha(255);
                }
            } else {
                mLabel.setTextColor(disabledTextColor);
                if (iconView != null) {
                    iconView.setImageDrawable(iconCopy);
                    iconView.setColorFilter(DISABLED_FILTER);
                    iconView.setAlpha(128);
                }
            }
            enabled = isEnabled;
        }
    }

    @Override
    public void setIcon(Drawable dr) {
        super.setIcon(dr);
        // iconView is null when the item was built without a drawable, so then only TouchItem's
        // state changes.
        if (enabled) {
            if (iconView != null) {
                iconView.setImageDrawable(icon);
                iconView.clearColorFilter();
            }
        } else if (iconView != null) {
            iconView.setImageDrawable(iconCopy);
            iconView.setColorFilter(DISABLED_FILTER);
        }
    }

    @Override
    public void setTitle(String t) {
        // Keeps the visible label in step with the title.
        super.setTitle(t);
        mLabel.setText(t);
    }

    public static GradientDrawable getSelectedBackground(TouchTextButton mTextButton) {
        return mTextButton.select;
    }
}
