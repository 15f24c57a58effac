package com.fenvidor.android.spopup.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A navigator strip above a scrolling flipper. Single-argument addView puts pages into the
 * flipper, not into this layout.
 */
public class AnimatedContentView extends LinearLayout {

	private AnimatedFlipper flipper;
	private ViewFlipperNavigator navigator;
	
	public AnimatedContentView(Context context) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		flipper = new AnimatedFlipper(getContext());
		navigator = new ViewFlipperNavigator(getContext(), flipper);
		
		// listeners is package-private and starts out null, so it is created here before the
		// navigator subscribes.
		if (flipper.listeners == null) {
			flipper.listeners = new ArrayList<>();
		}
		flipper.listeners.add(navigator);
		
		LinearLayout.LayoutParams flipperParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		navParams.gravity = Gravity.CENTER_HORIZONTAL;
		
		ScrollView sv = new ScrollView(getContext());
		sv.addView(flipper, scrollParams);
		
		// The two-argument addView is not overridden, so these two calls reach LinearLayout
		// itself.
		this.addView(navigator, navParams);
		this.addView(sv, flipperParams);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // The flipper sees every touch first, even one a child consumes, so it can detect swipes.
	    // It gets the touch in its own coordinates, as the normal dispatch below gives it a down
	    // that nothing in it consumes. Dispatch then continues as normal.
	    View scroll = (View) flipper.getParent();
	    float dx = getScrollX() - scroll.getLeft() + scroll.getScrollX() - flipper.getLeft();
	    float dy = getScrollY() - scroll.getTop() + scroll.getScrollY() - flipper.getTop();
	    ev.offsetLocation(dx, dy);
	    flipper.onTouchEvent(ev);
	    ev.offsetLocation(-dx, -dy);
	    return super.dispatchTouchEvent(ev);
	}

	@Override
	public void addView(View child) {
		flipper.addView(child);
		this.navigator.setFlipper(flipper);
	}

    @Override
    public void removeAllViews() {
        this.flipper.removeAllViews();
        this.navigator.setFlipper(flipper);
    }
	
}
