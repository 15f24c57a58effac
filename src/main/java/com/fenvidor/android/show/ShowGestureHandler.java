/*
 * Turns key presses, flings and taps on the slide show view into slide navigation, scrolling,
 * drawer toggles and full-screen changes. Each key and fling handler first asks the zoom
 * controller whether the view is scrollable. While zoomed, keys and vertical flings scroll the
 * ShowScrollView and move to another slide only at its top or bottom edge. Otherwise they go
 * straight to the activity's SlideController. Flings that start near the side edge open or close
 * the slide drawer, mirrored for right-to-left layouts, and lastGestureTime throttles flings; taps
 * toggle full screen and clear the duration target and any temporarily shown comment.
 */
package com.fenvidor.android.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.fenvidor.android.common.widget.track.TrackDrawable;
import com.fenvidor.android.show.comment.CommentOverlay;
import com.fenvidor.android.show.comment.CommentUiManager;
import com.fenvidor.android.show.widget.ShowScrollView;

final class ShowGestureHandler extends BaseShowGestureHandler {

    /**
     * Taken from the activity once in the constructor; the zoomed branches read its scroll offset
     * and size.
     */
    final ShowScrollView showScroller;
    /** Time of the last fling that was handled. */
    private long lastGestureTime;

    /**
     * Returns true when the key was consumed. Unlisted keys, and center or enter while zoomed,
     * return false so the caller can handle them.
     */
    @Override
	public final boolean onTrackAction(int key) {
		// While zoomed, the arrow keys scroll the view and change slides only at its edges.
        if (zoomController.isScrollable()) {
        	// Height of the scroll view's content, compared with scrollY plus the viewport height
        	// to detect the bottom edge.
        	int height = showScroller.getChildAt(0).getHeight();
            switch(key) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            	return false;
            	
            case KeyEvent.KEYCODE_DPAD_UP:
                // At the top edge the key turns to the previous slide instead of scrolling;
                // otherwise it scrolls up a tenth of the viewport height.
                if (showScroller.getScrollY() == 0) {
                    activity.slideController.goPreviousSlide(false, false);
                } else {
                    int unit = showScroller.getHeight() / 10;
                    showScroller.setScrollByKey(true);
                    showScroller.scrollBy(0, -unit);
                }
                return true;
            
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Here unit is the full viewport height and is used only for the edge test; each
                // step is a twentieth of it. Example: with a viewport of 1000 and content of 3000,
                // each press scrolls 50 px until scrollY reaches 2000, where 2000 + 1000 >= 3000
                // and the next slide is shown.
                int unit =  showScroller.getHeight();
                int halfUnit = unit / 20;
                
                if(showScroller.getScrollY() + unit >= height ) {
                    activity.slideController.goNextSlide(false, false);
                } else {
                    showScroller.setScrollByKey(true);
                    showScroller.scrollBy(0, halfUnit);
                }
                return true;
            
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left scrolls a tenth of the width and right a twentieth; horizontal keys never
                // change the slide while zoomed.
                unit = showScroller.getWidth() / 10;
                showScroller.setScrollByKey(true);
                showScroller.scrollBy(-unit, 0);
                
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                unit = showScroller.getWidth() / 20;
                showScroller.setScrollByKey(true);
                showScroller.scrollBy(unit, 0);
                
                return true;
            }
            return false;
        }
        
        switch(key) {
    	// Menu is handled only while the action bar is hidden: full screen is toggled, then the
    	// options menu is opened 300 ms later through the decor view's queue. While the action bar
    	// is showing, the key is left unconsumed.
    	case KeyEvent.KEYCODE_MENU:
    		if (!activity.getActionBar().isShowing()) {
    			activity.fullScreener.setFullScreen(!activity.fullScreener.isFullScreen());
    			activity.getWindow().getDecorView().postDelayed(new Runnable() {
    				
    				@Override
    				public final void run() {
    					activity.openOptionsMenu();
    				}
    			}, 300);
    			return true;
    		}
    		return false;
        
    	// Outside zoom, up and page up go back a slide and left goes back with the second flag
    	// set. Down and page down advance, and right, space and enter advance in the same way as
    	// left.
    	case KeyEvent.KEYCODE_PAGE_UP:
        case KeyEvent.KEYCODE_DPAD_UP:
            activity.slideController.goPreviousSlide(true, false);
            return true;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            activity.slideController.goPreviousSlide(true, true);
            return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
    	case KeyEvent.KEYCODE_PAGE_DOWN:
            activity.slideController.goNextSlide(true, false);
            return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
            activity.slideController.goNextSlide(true, true);
            return true;
            
		case KeyEvent.KEYCODE_DPAD_CENTER:
			activity.fullScreener.setFullScreen(!activity.fullScreener.isFullScreen());
            return true;
        }
        return false;
	}
    
    /**
     * This handler consumes no raw key events; its key handling goes through onTrackAction.
     */
    @Override
	public final boolean onKeyEvent(KeyEvent event) {
    	return false;
	}

    public ShowGestureHandler(ShowActivity activity, boolean isPhone){
        super(activity, isPhone);
        
        showScroller = activity.getShowScroller();
    }

    /**
     * Marks the drawer open and sets the handle arrow to left in left-to-right layouts or right in
     * right-to-left ones, then asks the activity to update drawer visibility.
     */
    private void openDrawer() {
        activity.drawerOpen = true;
        
        ImageButton button = (ImageButton) activity.findViewById(com.fenvidor.android.show.R.id.show_slides_handler_button);
        button.setImageResource(activity.rtl ?
            com.fenvidor.android.show.R.drawable.btn_slide_preview_handler_arrow_right :
            com.fenvidor.android.show.R.drawable.btn_slide_preview_handler_arrow_left);
        activity.updateDrawerVisibility(false);
        
    }
    /**
     * Mirror of openDrawer: clears the flag and swaps the arrow images the other way.
     */
    private void closeDrawer() {
        activity.drawerOpen = false;
     
        ImageButton button = (ImageButton) activity.findViewById(com.fenvidor.android.show.R.id.show_slides_handler_button);
        button.setImageResource(activity.rtl ?
                com.fenvidor.android.show.R.drawable.btn_slide_preview_handler_arrow_left :
                com.fenvidor.android.show.R.drawable.btn_slide_preview_handler_arrow_right);
        activity.updateDrawerVisibility(false);
    }
    
    
    @Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
        // A fling arriving within 150 ms of the last recorded one is consumed without effect. The
        // time is recorded before the null check, so a fling dropped for a missing controller
        // still starts a new window.
        long time = System.currentTimeMillis();
        if(time - lastGestureTime < 150) {
            return true;
        }
        lastGestureTime = time;

        if(activity == null || activity.slideController == null) {
            return true;
        }
        // The larger velocity component decides the axis; a tie counts as vertical.
        boolean horizontalTrajectory = Math.abs(velocityX) > Math.abs(velocityY);
        SlideController sc = activity.slideController;
        if (!zoomController.isScrollable()) {
            if (horizontalTrajectory && !activity.verticalPageScrolling) {
                if (!activity.getModeController().isTextEditing()) {
                    // In left-to-right layouts, a fling starting within edgeWidth of the left edge
                    // is a drawer gesture, not a slide change. w is start x minus end x, so a
                    // positive w is a leftward move. The fling must drift less than swipeDistance
                    // vertically and cover over 80 px at over 200 px/s horizontally; leftward
                    // closes the drawer and rightward opens it. Example: start 30 and end 150 give
                    // w = -120, so at 500 px/s a closed drawer opens.
                    if (!activity.rtl && e1.getX() < edgeWidth) {           //active on slide edge
                        try {
                            final float vthreshold = 200.0F;
                            final float hthreshold = 80.0F;
                            float y = Math.abs(e1.getY() - e2.getY());
                            float w = e1.getX() - e2.getX();
                            if (y < swipeDistance) {
                                if (w > hthreshold && Math.abs(velocityX) > vthreshold) {
                                    if (activity.drawerOpen) {
                                        closeDrawer();
                                    }
                                } else if (-w > hthreshold && Math.abs(velocityX) > vthreshold) {
                                    if (!activity.drawerOpen) {
                                        openDrawer();
                                    }
                                }
                            }
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                    } else if(activity.rtl && e1.getX() > rightEdgeStart) {
                        try {
                            final float vthreshold = 200.0F;
                            final float hthreshold = 80.0F;
                            float y = Math.abs(e1.getY() - e2.getY());
                            float w = e1.getX() - e2.getX();
                            if (y < swipeDistance) {
                                if (-w > hthreshold && Math.abs(velocityX) > vthreshold) {
                                    if (activity.drawerOpen) {
                                        closeDrawer();
                                    }
                                } else if (w > hthreshold && Math.abs(velocityX) > vthreshold && e2.getX() > rightEdgeStart + swipeDistance / 2) {
                                    if (!activity.drawerOpen) {
                                        openDrawer();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!activity.verticalPageScrolling) {
                            // Away from the edge a horizontal fling pages: a negative velocityX
                            // (leftward) goes to the next slide, and anything else goes to the
                            // previous one.
                            if (velocityX < 0)
                            	sc.goNextSlide(true, true);
                            else
                            	sc.goPreviousSlide(true, true);
                        }
                    }
                } else{
                    // While text is being edited, the edge drawer gestures are skipped and the
                    // horizontal fling pages directly.
                    if (!activity.verticalPageScrolling) {
                        if (velocityX < 0)
                        	sc.goNextSlide(true, true);
                        else
                        	sc.goPreviousSlide(true, true);
                    }
                }
            }else if (!horizontalTrajectory && activity.verticalPageScrolling) {
                if (velocityY < 0) {
                	sc.goNextSlide(true, false);
                } else {
                	sc.goPreviousSlide(true, false);
                }
            }

            // In flow mode the current slide is refreshed after each fling that passes the
            // throttle outside zoom.
            if(activity.getFlowState().flowMode){
                activity.refreshCurrentSlide();
            }
        } else {
            // While zoomed, a vertical fling changes the slide only at the top or bottom edge.
            if (showScroller != null) {
                View v = activity.getCurrentSlideView();
                if (v != null) {
                    // Content height comes from the current slide view. The fling turns the slide
                    // only if the view is already scrolled to the bottom (upward fling) or the top
                    // (downward fling).
                    int scrollY = showScroller.getScrollY();
                    int scrollLength = showScroller.getHeight();
                    int contentHeight = v.getHeight();
                    if (!horizontalTrajectory && activity.verticalPageScrolling) {
                        if (velocityY < 0 && (scrollY + scrollLength) >= contentHeight) {
                            sc.goNextSlide(false, false);
                            return true;
                        } else if (velocityY > 0 && scrollY <= 0) {
                            sc.goPreviousSlide(false, false);
                            return true;
                        }
                    }
                }
            }
            // Other zoomed flings return false, leaving the fling unconsumed.
            return false;
        }
        
        // Outside zoom the fling is reported as consumed even when no branch acted.
        return true;
	}
    
    @Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
    	// flinging comes from the base handler; a tap during a fling or during text editing does
    	// not toggle full screen.
    	if (!flinging && !activity.getModeController().isTextEditing()) {
    		activity.fullScreener.setFullScreen(!activity.fullScreener.isFullScreen());
    		return true;
    	}
    	
    	return false;
	}

    @Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Tracker 0 holds the duration target; a tap clears it and notifies the activity only if a
		// target was set.
		TrackDrawable durationTrack = activity.getCurrentSlideView().getTracker(0);
        if(durationTrack != null) {
            durationTrack.setTarget(null);
            if(activity.durationTarget != null) {
                activity.onDurationTargetCleared();
            }
        }
        
        // reset temporary shown comments.
        CommentUiManager commentUiManager = activity.getCommentUiManager();
        if (commentUiManager.showing) {
        	commentUiManager.hideComment();
        	// Tracker 1 is cleared only when it is a CommentOverlay; any other layer is left as it
        	// is.
        	TrackDrawable readLayer = activity.getCurrentSlideView().getTracker(1);
        	if (readLayer instanceof CommentOverlay) {
        		readLayer.clear();
        	}
        }
        
        // Returns false so the tap stays unconsumed after these resets.
        return false;
	}
}
