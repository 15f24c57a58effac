/*
 * Base view for a popup entry that swaps its background between drawables supplied by subclasses
 * as touches and selection changes arrive. onTouchEvent applies the normal drawable when a press
 * starts and restores the selection look when it ends. setSelected posts its background change to
 * the view's message queue. A click on an enabled item is forwarded, with the item's view id, to
 * the action performer of an ActionFrameWorkActivity held in the activity field.
 */
package com.fenvidor.android.spopup.item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.spopup.SpopupActionHandler;

public abstract class SPopupItem extends LinearLayout implements 
    View.OnClickListener, View.OnLongClickListener {
    
    protected static final ColorFilter disabledFilter = new PorterDuffColorFilter(
            Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
    
    protected boolean autoClosable;
    protected boolean autoBackable;
    protected boolean closeOnClick;
    
    protected Activity activity;
    
    protected SPopupItem() {
        super(null);
    }
    
    public void setAutoClosable(boolean autoClosable) {
        // The one-argument form also turns closeOnClick on.
        setAutoClosable(autoClosable, true);
    }
    
    public void setAutoClosable(boolean autoClosable, boolean closeOnClick) {
        this.autoClosable = autoClosable;
        this.closeOnClick = closeOnClick;
    }
    
    public void setAutoBackable(boolean autoBackable) {
        this.autoBackable = autoBackable;
    }

    public void applyDefaultBackground() {
        setBackgroundDrawable(getNormalDrawable());
    }
    
    public abstract Drawable getNormalDrawable();
    public abstract Drawable getSelectedDrawable();
    public abstract void setSelected(Object data);

    public void setSelected(boolean selected) {
        boolean changed = isSelected() != selected;
        // Runs when the state changes, and on every deselect even if the item is already
        // deselected; selecting an already selected item does nothing.
        if (changed || !selected) {
            if (selected) {
                // The background swap is posted, so it runs later on the UI thread after the
                // current event handling, while the selected flag below changes at once.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundDrawable(getNormalDrawable());
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setBackgroundDrawable(getSelectedDrawable());
                    }
                });
            }
            super.setSelected(selected);
        }
    }
    
    public void applySelectionBackground() {
        // Selected items keep the normal drawable; unselected ones get no background at all.
        setBackgroundDrawable(this.isSelected()? getNormalDrawable() : null);
    }
    
    @Override
    public void onClick(View v) {
        if (this.isEnabled() == false) {
            return;
        }
        // If the activity is not an ActionFrameWorkActivity, or it has no performer, a click does
        // nothing.
        if (this.activity instanceof ActionFrameWorkActivity) {
            SpopupActionHandler performer = ((ActionFrameWorkActivity) activity).getActionPerformer();
            if (performer != null) {
                performer.performAction(this.activity, this.getId());
            }
        }
    }
    
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so Android still performs the click on
        // release.
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // Disabled items consume no touches, so no background change and no click handling happen.
        if (this.isEnabled() == false) {
            return false;
        }
        
        int action = event.getAction();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // On press the normal drawable appears, whatever the selection state.
                applyDefaultBackground();
                break;
            }
            case MotionEvent.ACTION_UP: {
                applySelectionBackground();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                if (this.isSelected()) {
                    setBackgroundDrawable(getNormalDrawable());
                } else {
                    setBackgroundDrawable(null);
                }
                break;
            }
        }
        // The base View handling still runs, and that is what fires onClick and onLongClick.
        return super.onTouchEvent(event);
    }
}
