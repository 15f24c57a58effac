/*
 * A ViewFlipper that pages between its children on a horizontal swipe and animates each page
 * change with a fade plus a slide. onTouchEvent records the down point. Once a move travels far
 * enough and mostly sideways, it shows the next or previous child and flags the gesture as a
 * swipe. That flag makes the rest of the gesture be consumed, including the up event that children
 * would otherwise see. showNext and showPrevious wrap around at the ends and notify the registered
 * visibility listeners, and the four animation sets are built once in the constructor and reused
 * for every flip.
 */
package com.fenvidor.android.spopup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.fenvidor.android.common.spopup.SpopupVisibilityListener;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.spopup.SpopupStyle;

import java.util.ArrayList;

public class AnimatedFlipper extends ViewFlipper {
    /**
     * Listeners get onShow after each showNext and onHide after each showPrevious; the list is
     * filled by callers in this package and may stay null, in which case no one is notified.
     */
    ArrayList<SpopupVisibilityListener> listeners;
    
    protected float downX = 0;
    protected float moveX = 0;
    
    protected float downY = 0;
    protected float moveY = 0;
    
    /**
     * True from the move that triggers the swipe until the next down event; when set, an up does
     * not clear it, because both touch paths return before reaching the reset.
     */
    private boolean swiping = false;
    
    private AnimationSet nextInAnimation;
    private AnimationSet nextOutAnimation;
    
    private AnimationSet prevInAnimation;
    private AnimationSet prevOutAnimation;

    public AnimatedFlipper(Context context) {
            super(context);
            this.initAnimations();
    }

    public AnimatedFlipper(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.initAnimations();
    }
    
    private void initAnimations() {
        float[] size = SpopupStyle.getScreenSize(this.getContext());
        // The slide distance for all four animations is half of the second value returned by
        // getScreenSize.
        float screenWidth = size[1]/2;
        
        // Each set shares one interpolator (true) and pairs a 300 ms fade with a 300 ms slide;
        // next pages enter from the right and leave to the left, and previous pages do the
        // reverse.
        nextInAnimation = new AnimationSet(true);
        nextInAnimation.setAnimationListener(new FlipperAnimationListener(this));

        Animation alphaTranslateIn = new AlphaAnimation(0f, 1f);
        alphaTranslateIn.setDuration(300);
        nextInAnimation.addAnimation(alphaTranslateIn);
        
        Animation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
        animation.setDuration(300);
        nextInAnimation.addAnimation(animation);
        
        nextOutAnimation = new AnimationSet(true);
        nextOutAnimation.setAnimationListener(new FlipperAnimationListener(this));
        
        
        Animation alphaTranslateOut = new AlphaAnimation(1f, 0f);
        alphaTranslateOut.setDuration(300);
        nextOutAnimation.addAnimation(alphaTranslateOut);
        
        animation = new TranslateAnimation(0, -1 * screenWidth, 0, 0);
        animation.setDuration(300);
        nextOutAnimation.addAnimation(animation);
        
        prevInAnimation = new AnimationSet(true);
        prevInAnimation.setAnimationListener(new FlipperAnimationListener(this));
        
        alphaTranslateIn = new AlphaAnimation(0f, 1f);
        alphaTranslateIn.setDuration(300);
        prevInAnimation.addAnimation(alphaTranslateIn);
        
        animation = new TranslateAnimation(-1 * screenWidth, 0, 0, 0);
        animation.setDuration(300);
        prevInAnimation.addAnimation(animation);
        
        prevOutAnimation = new AnimationSet(true);
        prevOutAnimation.setAnimationListener(new FlipperAnimationListener(this));
        
        alphaTranslateOut = new AlphaAnimation(1f, 0f);
        alphaTranslateOut.setDuration(300);
        prevOutAnimation.addAnimation(alphaTranslateOut);
        
        animation = new TranslateAnimation(0, screenWidth, 0, 0);
        animation.setDuration(300);
        prevOutAnimation.addAnimation(animation);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Swallowing the up of a swipe keeps child views from treating the end of the gesture as a
        // click.
        if (swiping) {
            if (ev.getAction() == MotionEvent.ACTION_UP)
                return true;
        }

        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        int action = event.getAction();
        
        // The swipe threshold is 40 dp converted to pixels.
        float slideLength = DeviceUtils.dipToPx(this.getContext(), 40);
        
        // once a swipe has been handled, consume the rest of the gesture
        if (swiping && action != MotionEvent.ACTION_DOWN) {
            return true;
        }
        
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture clears any earlier swipe and stores its origin for the distance
                // checks.
                swiping = false;
                downX = event.getX();
                downY = event.getY();
                return super.onTouchEvent(event);
            }
            case MotionEvent.ACTION_UP: {
                swiping = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                
                moveX = event.getX();
                moveY = event.getY();
                
                // Example with a 60 px threshold: down at (200, 100) and move at (120, 110) give
                // 80 px of horizontal travel, which exceeds 60, and a slope of 80/10 = 8, which
                // exceeds 1; since x decreased, the next child is shown.
                if (Math.abs(moveX-downX) > slideLength) {
                    // Flipping needs at least two children; with fewer, the gesture is still
                    // flagged as a swipe and consumed.
                    if (getChildCount() > 1) {
                        //check gradient
                        if (Math.abs((downX - moveX)/(downY - moveY)) > 1) {
                            // When downY equals moveY, the float division in the slope test gives
                            // infinity, which passes, so a perfectly level move still flips.
                            if (moveX < downX) {
                                this.setInAnimation(nextInAnimation);
                                this.setOutAnimation(nextOutAnimation);
                                this.showNext();
                            } else if (moveX > downX) {
                                this.setInAnimation(prevInAnimation);
                                this.setOutAnimation(prevOutAnimation);
                                this.showPrevious();
                            }
                        }

                    }
                    // This is set even when no flip happened (a steep move or a single child), so
                    // a long vertical drag past the threshold also blocks the child's up.
                    swiping = true;
                    return true;
                }
                break;
            }
        }
        
        // Up events and short moves are not consumed here, so the parent keeps dispatching them as
        // usual.
        return false;
    }

    @Override
    public void showNext() {
        
        // On an empty flipper getChildAt returns null, and the check below then makes this a no-op
        // that notifies no listeners.
        View lastView = this.getChildAt(this.getChildCount() - 1);
        View currentView = this.getCurrentView();
        if (lastView == null ||currentView == null) {
            return;
        }
        
        // From the last child, jump to the first so that paging wraps around.
        if (lastView.equals(currentView)) {
            setDisplayedChild(0);
        } else {
            super.showNext();
        }

        if (listeners != null) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                SpopupVisibilityListener listener = listeners.get(i);
                listener.onShow();
            }
        }
    }

    @Override
    public void showPrevious() {
        View firstView = this.getChildAt(0);
        View currentView = this.getCurrentView();
        if (firstView == null ||currentView == null) {
            return;
        }
        
        // From the first child, wrap around to the last.
        if (firstView.equals(currentView)) {
            setDisplayedChild(this.getChildCount()-1);
        } else {
            super.showPrevious();
        }
        
        if (listeners != null) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                SpopupVisibilityListener listener = listeners.get(i);
                listener.onHide();
            }
        }
    }

}
