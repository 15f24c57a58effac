/*
 * Blinking text caret for a native document shown in a WriteView, plus a draggable handle drawn
 * under it. start runs a Timer whose BlinkTask flips a shared blink phase and posts Blinker steps
 * to the view. stop cancels the timer, the task and any pending step. Blinking shows either
 * through a separate caret view or through the write interface with partial repaints, as selected
 * by mUseCaretView.
 */
package com.fenvidor.android.write.ni;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.tf.ni.Bounds;
import com.tf.ni.NativeDocument;
import com.fenvidor.android.write.ni.view.WriteView;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Caret {

    static boolean DEBUG;

    private static final String TAG = "Caret";

    public static final int DEFAULT_BLINK_TIME = 500;

    WriteView view;

    WriteInterface writeInterface;

    NativeDocument document;

    /**
     * Reused scratch object, filled by writeInterface.getCaretBounds here and in Blinker, so no
     * Bounds is allocated per frame.
     */
    Bounds caretBounds;

    private int blinkTime;

    private Timer timer;

    private boolean enabled;

    private boolean active;

    /**
     * Current blink phase, where true means the caret should show; BlinkTask flips it after each
     * tick.
     */
    boolean blink;

    private TimerTask blinkTask;

    /**
     * Written on the timer thread and read by stop on the caller's thread to remove the step,
     * hence volatile.
     */
    private volatile Runnable pendingBlinker;

    private Drawable mCaretHandlerImg;

    private Paint mCaretPaint;

    /**
     * True while a touch that landed on the handle is held; during that time drawHandler also
     * draws the caret line.
     */
    private boolean mOnScroll;

    boolean mUseCaretView;

    public Caret(WriteInterface writeInterface, NativeDocument document, WriteView view, int blinkTime) {
        this.writeInterface = writeInterface;
        this.document = document;
        this.view = view;
        this.blinkTime = blinkTime;
        this.blinkTask = new BlinkTask(this);
        this.caretBounds = new Bounds();

        // The view's context must be an AbstractWriteActivity, which supplies the handle image and
        // the display mode.
        AbstractWriteActivity activity = (AbstractWriteActivity) view.getContext();
        mCaretHandlerImg = activity.getCaretHandlerImage();
        mCaretHandlerImg.setBounds(0, 0, mCaretHandlerImg.getIntrinsicWidth(), mCaretHandlerImg.getIntrinsicHeight());

        mCaretPaint = new Paint();
        mCaretPaint.setAntiAlias(false);
        mCaretPaint.setStrokeWidth(2.0f);
        mCaretPaint.setColor(view.getContext().getResources().getColor(R.color.write_caret));

        mUseCaretView = activity.useCaretView();
    }

    final void blink() {
        if (!isEnabled()) {
            return;
        }

        pendingBlinker = new Blinker(this, blink);
        view.post(pendingBlinker);
    }

    public void drawHandler(Canvas canvas) {
        if (writeInterface.isCaretVisible(document.getDocType(), document.getDocId())) {
            Bounds caretBounds = this.caretBounds;
            writeInterface.getCaretBounds(document.getDocType(), document.getDocId(), caretBounds);

            final float left = caretBounds.getLeft();
            // The handle is centered on the caret: with left 100 and width 2, x is 101, and a
            // 40-pixel-wide image is drawn from 81 at the caret's bottom edge.
            float x = left + caretBounds.getWidth() * 0.5f;
            float y = caretBounds.getBottom();

            if (mOnScroll) {
                canvas.drawLine(x, caretBounds.getTop(), x, caretBounds.getBottom(), mCaretPaint);
            }
            canvas.save();
            canvas.translate(x - mCaretHandlerImg.getIntrinsicWidth() * 0.5f, y);
            mCaretHandlerImg.draw(canvas);
            canvas.restore();
        }
    }

    public int getHandlerHeight() {
        return mCaretHandlerImg.getIntrinsicHeight();
    }

    public int getHandlerWidth() {
        return mCaretHandlerImg.getIntrinsicWidth();
    }

    public void invalidateImmediately() {
        final int docType = document.getDocType();
        final int docId = document.getDocId();

        if (writeInterface.isCaretVisible(docType, docId)) {
            if (isActive()) {
                // Blinking is halted, so the caret stays steady until start is called again.
                stop();
            }

            // 캐럿을 바로 보이게 한다.
            if (mUseCaretView) {
                view.getCaretView().setVisibility(View.VISIBLE);
            } else {
                final int offset = mCaretHandlerImg.getIntrinsicWidth();
                Bounds bounds = caretBounds;

                writeInterface.getCaretBounds(document.getDocType(), document.getDocId(), bounds);
                writeInterface.setCaretBlink(docType, docId, true);

                view.invalidate(
                        bounds.getLeft() - offset, bounds.getTop() - offset,
                        bounds.getRight() + offset, bounds.getBottom() + offset
                );
            }

            blink = true;
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean onDownHandler(int x, int y) {
        if (writeInterface.isCaretVisible(document.getDocType(), document.getDocId())) {
            Bounds caretRect = caretBounds;
            writeInterface.getCaretBounds(document.getDocType(), document.getDocId(), caretRect);

            final int left = caretRect.getLeft();

            // The handle's half-width uses integer arithmetic: caret left 100, width 2 and a
            // 41-pixel handle give 100 + 1 - 20 = 81, up to 122, with the top at the caret's
            // bottom and edges counting as hits.
            float handlerLeft = left + caretRect.getWidth() / 2 - mCaretHandlerImg.getIntrinsicWidth() / 2;
            float handlerRight = handlerLeft + mCaretHandlerImg.getIntrinsicWidth();

            float handlerTop = caretRect.getBottom();
            float handlerBottom = handlerTop + mCaretHandlerImg.getIntrinsicHeight();

            if ((handlerLeft <= x && x <= handlerRight) && (handlerTop <= y && y <= handlerBottom)) {
                mOnScroll = true;
                return true;
            }
        }

        return false;
    }

    public void releaseCaretHandler() {
        mOnScroll = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUseCaretView(boolean useCaretView) {
        mUseCaretView = useCaretView;
    }

    public void start() {
        if (DEBUG) {
            Log.d(TAG, "start()");
        }

        // Restarting stops the running timer first, so two timers never drive the caret at once.
        if (timer != null) {
            stop();
        }

        active = blink = true;
        // The phase-true step is posted at once, and the first timer tick also runs at delay 0,
        // then every blinkTime milliseconds.
        blink();

        timer = new Timer("Caret-Timer");
        blinkTask = new BlinkTask(this);
        timer.schedule(blinkTask, 0, blinkTime);
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean showAlways) {
        if (timer != null) {
            if (DEBUG) {
                Log.d(TAG, "stop()");
            }

            timer.cancel();
            blinkTask.cancel();
            view.removeCallbacks(pendingBlinker);
            active = false;
            timer = null;
        }

        if (mUseCaretView) {
            // With showAlways, the caret view stays visible and active is set back to true even
            // though no timer runs, so isActive reports true; otherwise the caret view is hidden.
            if (showAlways) {
                view.getCaretView().setVisibility(View.VISIBLE);
                active = true;
            } else {
                view.getCaretView().setVisibility(View.INVISIBLE);
            }
        }
    }
}
