/*
 * Adds sensor and rear-gesture controls to a write document viewer by turning motion codes, flings
 * and eye-scroll events into page changes or scrolling through the WriteInterface obtained from
 * NativeInterface. Motion codes and vertical flings step one page within bounds, while scroll
 * events either jump to the first or last page or start a repeating Timer. That timer runs off the
 * UI thread, so each tick computes a zoom-scaled offset and hands it to executeTheScrolling, which
 * posts the moveBy call to the activity's UI thread. The timer is the only mutable state:
 * startScrollTimer cancels any previous one first, and onScrollIdle or endScrollTimer stops it.
 */
package com.fenvidor.android.write.ni;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;

import com.tf.common.util.UnitConverter;
import com.tf.ni.NativeInterface;
import com.fenvidor.android.common.helper.AddOnFunctionALCHelper;
import com.fenvidor.android.common.helper.BaseALCHelper;
import com.fenvidor.android.common.sensor.RearGestureDetector;
import com.fenvidor.android.common.sensor.SensorCallback;
import com.fenvidor.android.common.sensor.SensorExtension;
import com.fenvidor.android.common.sensor.SensorMarker;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WriteAddOnFunctionALCHelper extends AddOnFunctionALCHelper {
    /**
     * Direction flags passed to startScrollTimer; any other mode value yields a zero offset on
     * each tick.
     */
    static int EYESCROLLING_MODE_UP = 0;
    static int EYESCROLLING_MODE_DOWN = 1;

    /**
     * Timer period in milliseconds and the per-tick step in twips, which is converted through
     * UnitConverter.fromTwips before use.
     */
    private static int EYESCROLLING_INTERVAL_TIME = 100;
    private static int EYESCROLLING_INTERVAL_POS = 100;

    WriteInterface mWriteInterface;

    AbstractWriteActivity mWriteActivity;
    private Timer mTimer;

    public WriteAddOnFunctionALCHelper(AbstractWriteActivity activity) {
        this(activity, null);
    }

    /**
     * The activity must be an AbstractWriteActivity, or the cast below throws ClassCastException;
     * the one-argument constructor passes a null handler.
     */
    public WriteAddOnFunctionALCHelper(Activity activity, Handler handler) {
        super(activity, handler);

        this.mWriteActivity = (AbstractWriteActivity) activity;
        // Assumes the NativeInterface singleton also implements WriteInterface; every page and
        // scroll call in this class goes through it.
        this.mWriteInterface = (WriteInterface) NativeInterface.getInstance();
    }

    /**
     * Called from the timer thread, so the move is posted to the UI thread rather than run here.
     */
    final void executeTheScrolling(final float x, final float y) {
        mWriteActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWriteInterface.moveBy(mWriteActivity, x, y);
            }
        });
    }

    @Override
    public SensorCallback createMotionHandler() {
        return new SensorCallback() {
            // Both page steps are clamped to 0..pageCount-1: with 5 pages and pageIndex 4, code 4
            // does nothing, and at pageIndex 0, code 3 does nothing. Codes other than 3, 4, 21 and
            // 12 are ignored.
            public void onMotionDetect(int code) {
                final int viewerId = mWriteActivity.getDocId();
                final int pageIndex = mWriteInterface.getCurrentPage(viewerId);
                int pageCount = mWriteInterface.getTotalPageCount(viewerId);
                switch (code) {
                    case 3:
                        // previous page
                        if (pageIndex > 0) {
                            mWriteInterface.changePage(viewerId, pageIndex - 1);
                        }
                        break;
                    case 4:
                        // next page
                        if (pageIndex < pageCount - 1) {
                            mWriteInterface.changePage(viewerId, pageIndex + 1);
                        }
                        break;
                    // Code 21 goes through the activity's back handling, while code 12 finishes
                    // the activity directly.
                    case 21:
                        mWriteActivity.onBackPressed();
                        break;
                    case 12:
                        mWriteActivity.finish();
                        break;
                }
            }
        };
    }

    @Override
    public RearGestureDetector.OnFlingListener createOnFlingListener() {
        return new RearGestureDetector.OnFlingListener() {
            @Override
            public boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocitySensitive) {
                return false;
            }

            @Override
            public boolean onFlingRight(MotionEvent e1, MotionEvent e2, float velocitySensitive) {
                return false;
            }

            @Override
            public boolean onFlingUp(MotionEvent e1, MotionEvent e2, float velocitySensitive) {
                final int viewerId = mWriteActivity.getDocId();
                int pageIndex = mWriteInterface.getCurrentPage(viewerId);
                int pageCount = mWriteInterface.getTotalPageCount(viewerId);

                if (pageIndex < pageCount - 1) {
                    mWriteInterface.changePage(viewerId, pageIndex + 1);
                }
                return false;
            }

            @Override
            public boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocitySensitive) {
                final int viewerId = mWriteActivity.getDocId();
                int pageIndex = mWriteInterface.getCurrentPage(viewerId);

                if (pageIndex > 0) {
                    mWriteInterface.changePage(viewerId, pageIndex - 1);
                }
                return false;
            }
        };
    }

    @Override
    public SensorMarker[] createOnServiceChangeListeners() {
        return new SensorMarker[] {
                new SensorExtension() {
                    // Any pos other than 2 starts continuous downward scrolling until onScrollIdle
                    // ends it; returning true reports the event as handled.
                    public boolean onScrollDown(int pos , float size) {
                        BaseALCHelper.log("onScrollDown");
                        // pos 2: jump to the end of the document
                        if (pos == 2) {
                            final int viewerId = mWriteActivity.getDocId();
                            int pageCount = mWriteInterface.getTotalPageCount(viewerId);
                            mWriteInterface.changePage(viewerId, pageCount - 1);
                            
                        } else {
                            startScrollTimer(EYESCROLLING_MODE_DOWN, EYESCROLLING_INTERVAL_TIME,
                                    (int) UnitConverter.fromTwips(EYESCROLLING_INTERVAL_POS));
                        }
                        return true;
                    }

                    // Mirrors onScrollDown: pos 1 jumps to page 0, and anything else scrolls
                    // upward continuously.
                    public boolean onScrollUp(int pos , float size) {
                        BaseALCHelper.log("onScrollUp");
                        // pos 1: jump to the first page
                        if (pos == 1) {
                            final int viewerId = mWriteActivity.getDocId();
                            mWriteInterface.changePage(viewerId, 0);

                        } else {
                            startScrollTimer(EYESCROLLING_MODE_UP, EYESCROLLING_INTERVAL_TIME,
                                    (int) UnitConverter.fromTwips(EYESCROLLING_INTERVAL_POS));
                        }
                        return true;
                    }

                    public boolean onScrollIdle() {
                        BaseALCHelper.log("onScrollIdle");
                        endScrollTimer();
                        return true;
                    }
                }

        };
    }

    /**
     * Timer.cancel drops pending ticks; nulling the field makes a second call a no-op.
     */
    public void endScrollTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void startScrollTimer(final int mode, int interval, final int intervalPos) {
        // Stops any running timer so only one scroll timer exists; otherwise an earlier timer
        // would keep scrolling with its reference lost.
        endScrollTimer();

        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                float dy = 0;
                // Zoom is read on every tick, so a zoom change takes effect mid-scroll; for
                // example, an intervalPos of 7 at zoom 2.0 moves 14 down or -14 up per tick.
                float zoom = mWriteInterface.getZoom(mWriteActivity);
                if (mode == EYESCROLLING_MODE_DOWN) {
                    dy = (float) intervalPos * zoom;
                } else if (mode == EYESCROLLING_MODE_UP) {
                    dy = -1 * (float) intervalPos * zoom;
                }
                executeTheScrolling(0, dy);
            }
        };
        mTimer = new Timer();
        // Runs the first tick immediately, then repeats every interval milliseconds on the Timer's
        // own background thread.
        mTimer.schedule(timerTask, 0, interval);
    }
}
