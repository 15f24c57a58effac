/*
 * Turns gestures on the slide-show view into navigation, acting only when there is no notepad
 * controller or it is in mode 4. A fling that is mostly horizontal in speed goes to the view's
 * fling handler; a tap either hides the slide-show menu popup or, when it is already gone, changes
 * slide. All three handlers return true.
 */
package com.lordedor.show.animation;

import com.fenvidor.android.show.R;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.android.show.notepad.NotepadController;

final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlideShowView view;

    public SlideGestureListener(SlideShowView view) {
        this.view = view;
    }

    /**
     * Returning true here lets GestureDetector go on to report the fling and single tap of this
     * gesture.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        NotepadController notepadController = view.activity.getSlideShowManager().getNotepad();
        if (notepadController == null || (notepadController.getMode() == 4)) {

            Configuration configuration = view.activity.getResources().getConfiguration();

            int orientation = configuration.orientation;
            // Only speeds are compared, the sign staying in the velocity passed on: velocityX
            // -3000 with velocityY 500 sends -3000 to handleFling; flings with x not above y are
            // ignored.
            float x = Math.abs(velocityX);
            float y = Math.abs(velocityY);

            if (x > y) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE || x / y >= 1) {
                    SlideShowView.handleFling(view, velocityX);
                } else {
                    SlideShowView.handleFling(view, velocityY);
                }
            }

        }

        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        if( view.activity.getSlideController().isFileLoaded() ) {

            NotepadController notepadController = view.activity.getSlideShowManager().getNotepad();
            if (notepadController == null || (notepadController.getMode() == 4)) {
                try {
                    View popupView = view.activity.findViewById(R.id.show_slideshow_menu_button_layout);

                    if (popupView.getVisibility() == View.GONE) {
                        if (view.hasDualView()) {
                            // Dual view splits the view at its midpoint: on a 1080 px wide view a
                            // tap at x 540 or less goes back, beyond it forward.
                            if (event.getX() <= view.getWidth() / 2.0f) {
                                view.previousSlide();
                            } else {
                                view.advanceSlide(true);
                            }
                        } else {
                            View toolbarView = notepadController == null ? null : notepadController.getToolbarView();
                            // Single view advances only when there is no notepad or its toolbar
                            // view exists and is hidden.
                            if (notepadController == null || (toolbarView != null && toolbarView.getVisibility() == View.GONE)) {
                                view.advanceSlide(false);
                            }

                        }
                    } else {
                        // 기존 popupWindow를 없애 주기위한 로직.
                        popupView.setVisibility(View.GONE);
                        // Such a tap only dismisses the popup and resets presentationMode to 0,
                        // without changing slide.
                        view.activity.presentationMode = 0;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }
}
