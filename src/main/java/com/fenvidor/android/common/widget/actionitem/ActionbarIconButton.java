/*
 * Image button for the action bar that shows its background drawable only while a touch is held.
 * It dims itself when disabled and hands clicks to the ActionItem the activity maps to this view's
 * id.
 */
package com.fenvidor.android.common.widget.actionitem;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;

public class ActionbarIconButton extends ImageView implements View.OnClickListener {
    private static final ColorFilter DISABLED_FILTER = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
    private ActionFrameWorkActivity activity;
    private Drawable background;

    protected ActionbarIconButton() {
        super(null);
    }

    @Override
    public void onClick(View view) {
        // The action is looked up by view id on each click; an id with no action does nothing.
        ActionItem action = activity.getAction(getId());
        if (action != null) {
            action.onClick(view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = false;
        // While disabled, the event reaches neither the background switch nor ImageView and false
        // is returned, so no press or click registers. The cases are MotionEvent DOWN (0), UP (1),
        // CANCEL (3) and OUTSIDE (4).
        if (isEnabled()) {
            switch (event.getAction()) {
                case 0:
                    setBackgroundDrawable(background);
                    break;
                case 1:
                case 3:
                case 4:
                    setBackgroundDrawable(null);
                    break;
            }
            onTouchEvent = super.onTouchEvent(event);
        }
        return onTouchEvent;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            clearColorFilter();
            setAlpha(255);
            return;
        }
        // Disabled look is a light-grey multiply filter plus alpha 128 of 255; enabling clears
        // both.
        setColorFilter(DISABLED_FILTER);
        setAlpha(128);
    }
}
