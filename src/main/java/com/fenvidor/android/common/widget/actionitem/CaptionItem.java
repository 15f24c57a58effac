/*
 * Horizontal layout holding a single-line title TextView that scrolls as a marquee while selected.
 * Tapping the title toggles the marquee through onTouch, and setMarquee sets it directly; both
 * keep the marquee field equal to the view's selected state. Colors, text size and maximum width
 * come from PopupResources in setUISet, which the constructor runs before building the title so
 * the new TextView picks them up.
 */
package com.fenvidor.android.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.widget.popup.PopupResources;

public class CaptionItem extends LinearLayout implements View.OnTouchListener {
    protected ImageView icon;
    private boolean marquee;
    protected int maxWidth;
    protected int padding = Math.round(TouchItem.dpToPx(5.0f));
    protected float textSize = 22.0f;
    protected int textColor = -1;
    protected TextView titleView;

    public CaptionItem(Context context) {
        this(context, null, null);
    }

    private CaptionItem(Context context, Drawable iconDrawable, String title) {
        super(context);

        // -2 is wrap content in both directions; gravity 16 is Gravity.CENTER_VERTICAL.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        setLayoutParams(layoutParams);
        setGravity(16);

        // Must precede the TextView setup below, which reads textColor and textSize. It reads
        // PopupResources.resources, which has to be set already; TouchItem's constructor assigns
        // it.
        setUISet();

        this.titleView = new TextView(context);
        this.titleView.setTextColor(this.textColor);
        this.titleView.setTextSize(this.textSize);
        this.titleView.setGravity(Gravity.LEFT);
        this.titleView.setOnTouchListener(this);

        // Marquee ellipsizing scrolls only on a single-line view that is selected, which is why
        // onTouch and setMarquee drive setSelected.
        this.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.titleView.setFocusable(true);
        this.titleView.setSingleLine();
        this.titleView.setText("Caption");
        addView(titleView);
    }

    public void setText(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setText(Spanned title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public boolean onTouch(View t, MotionEvent evt) {
        // Action 0 is MotionEvent.ACTION_DOWN; returning true claims the gesture, so each press
        // flips the marquee exactly once.
        if (evt.getAction() == 0) {
            this.marquee = !this.marquee;
            this.titleView.setSelected(this.marquee);
            return true;
        }
        return false;
    }

    public void setCaptionWidth(int width) {
        this.titleView.setWidth(width);
    }

    public void setIcon(Drawable iconDrawable) {
        if (this.icon != null) {
            this.icon.setImageDrawable(iconDrawable);
        }
    }

    public void setMarquee(boolean value) {
        this.titleView.setSelected(value);
        this.marquee = value;
    }

    public void setTextColor(int color) {
        if (this.titleView != null) {
            this.titleView.setTextColor(color);
        }
    }

    /**
     * TextView.setTextSize(float) reads the size as sp.
     */
    public void setTextSize(int size) {
        if (this.titleView != null) {
            this.titleView.setTextSize((float) size);
        }
    }

    /**
     * -3333 maps to Gravity.RIGHT (5), -2222 to Gravity.LEFT (3), and any other value to
     * Gravity.CENTER (17).
     */
    public void setTitleGravity(int gravityValue) {
        int gravity = 17;

        switch (gravityValue) {
            case -3333:
                gravity = 5;
                break;
            case -2222:
                gravity = 3;
                break;
        }

        if (this.titleView != null) {
            this.titleView.setGravity(gravity);
        }
    }

    public void setUISet() {
        this.textColor = PopupResources.getEnableTextColor();

        this.textSize = (float) PopupResources.getTextSize();
        this.maxWidth = (int) PopupResources.resources.getDimension(R.dimen.kpopup_max_width);
    }
}
