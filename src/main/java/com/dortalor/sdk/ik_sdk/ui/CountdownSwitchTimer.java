/*
 * Runs a three-second countdown that shows the remaining whole seconds in a text view once per
 * second. When it ends, it hides the text and shows a close image.
 */
package com.dortalor.sdk.ik_sdk.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortalor.android.sdk.activity.IkmInterAdH5View;

import kotlin.ResultKt;

public final class CountdownSwitchTimer extends CountDownTimer {

    public final TextView countdownText;
    public final ImageView closeImage;

    public CountdownSwitchTimer(TextView textView, IkmInterAdH5View ikmInterAdH5View, ImageView imageView) {
        super(3000L, 1000L);
        this.countdownText = textView;
        this.closeImage = imageView;
    }

    @Override
    public final void onFinish() {
        TextView countdownText = this.countdownText;
        ImageView closeImage = this.closeImage;
        // Each view is null-checked separately, so either may be absent, and an exception from
        // changing visibility is caught without being rethrown.
        try {
            if (countdownText != null) {
                countdownText.setVisibility(View.GONE);
            }
            if (closeImage != null) {
                closeImage.setVisibility(View.VISIBLE);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void onTick(long j) {
        TextView textView = this.countdownText;
        if (textView != null) {
            // Integer division truncates, so 2999 ms left displays 2 and 999 ms displays 0.
            textView.setText(String.valueOf(j / 1000));
        }
    }
}
