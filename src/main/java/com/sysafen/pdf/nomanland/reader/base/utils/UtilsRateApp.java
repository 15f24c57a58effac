/*
 * Wraps the Play In-App Review API in one shared instance. activateReviewInfo requests a
 * ReviewInfo asynchronously and keeps it only if the request succeeds. startReviewFlow later
 * launches the review with it and reports the outcome through OnReviewCallBack. The two calls must
 * run in that order, and the request must have finished first. Otherwise startReviewFlow reports
 * failure at once.
 */
package com.sysafen.pdf.nomanland.reader.base.utils;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class UtilsRateApp {

    /**
     * Stays null until a requestReviewFlow task succeeds; startReviewFlow treats null as not
     * ready.
     */
    private ReviewInfo reviewInfo;
    private ReviewManager manager;

    public Activity context;
    public static UtilsRateApp utilsRateApp = null;

    public UtilsRateApp(Activity context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; each call sets the Activity it uses to the given
     * one.
     */
    public static UtilsRateApp getInstance(Activity context) {
        if (utilsRateApp == null) {
            utilsRateApp = new UtilsRateApp(context);
        }
        utilsRateApp.context = context;
        return utilsRateApp;
    }

    public void activateReviewInfo() {

        // Each call creates a fresh manager, and startReviewFlow uses whichever manager was
        // created last.
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
    }


    public void startReviewFlow(OnReviewCallBack callBack) {

        if (reviewInfo != null) {
            Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
            // This listener runs when the flow ends and reports only a successful flow.
            flow.addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    return;
                }
                callBack.onReviewComplete();
                Toast.makeText(context, "Review is completed ", Toast.LENGTH_SHORT).show();
            });

            // Together with the null branch below, this sends both a missing ReviewInfo and a
            // failed launch to onReviewFailed.
            flow.addOnFailureListener(e -> {
                callBack.onReviewFailed();
            });
        } else {
            callBack.onReviewFailed();
        }
    }

    public interface OnReviewCallBack {
        void onReviewComplete();

        void onReviewFailed();
    }
}
