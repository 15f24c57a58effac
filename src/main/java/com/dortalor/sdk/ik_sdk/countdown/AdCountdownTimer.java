/*
 * Runs a three-second countdown on a dialog. Each tick writes the whole seconds left into a text
 * view. When time runs out, the text is hidden and a close image is shown. Either view may be null
 * and is then skipped.
 */
package com.dortalor.sdk.ik_sdk.countdown;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.ResultKt;

public final class AdCountdownTimer extends CountDownTimer {
    public final InterAdDialogFragment dialogFragment;
    public final ImageView closeView;
    public final TextView countdownView;

    public AdCountdownTimer(TextView textView, InterAdDialogFragment interAdDialogFragment, ImageView imageView) {
        // The countdown lasts 3000 ms in all, with a tick every 1000 ms. Counting starts only
        // after start() is called.
        super(3000L, 1000L);
        this.dialogFragment = interAdDialogFragment;
        this.closeView = imageView;
        this.countdownView = textView;
    }

    @Override
    public final void onFinish() {
        // Hide the countdown text and reveal the close view; failures are swallowed.
        try {
            TextView textView = this.countdownView;
            if (textView != null) {
                // 8 is View.GONE, and the 0 below is View.VISIBLE.
                textView.setVisibility(8);
            }
            ImageView imageView = this.closeView;
            if (imageView != null) {
                imageView.setVisibility(0);
            }
        } catch (Throwable th) {
            // The failure Result built here is discarded, so the throwable goes no further.
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void onTick(long j) {
        TextView textView = this.countdownView;
        if (textView != null) {
            // Integer division rounds the time left down, so 2400 ms shows as 2.
            textView.setText(String.valueOf(j / 1000));
        }
    }
}
