package com.sysafen.pdf.nomanland.reader.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.sysafen.pdf.nomanland.reader.MyApp;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom;
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName;
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences;
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener;
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp;
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsRateApp;
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog;
import com.sysafen.pdf.nomanland.reader.base.widget.rating.BaseRatingBar;
import com.sysafen.pdf.nomanland.reader.databinding.DialogRateAppBinding;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class RateAppDialog extends BaseDialog {
    @Override
    public final ViewDataBinding initBinding() {
        DialogRateAppBinding inflate = DialogRateAppBinding.inflate(LayoutInflater.from(getContext()));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void initView() {
        View view;
        View view2;
        DialogRateAppBinding mBinding = (DialogRateAppBinding) getMBinding();
        if (mBinding != null && (view2 = mBinding.dialogRateTvSubmit) != null) {
            view2.setOnClickListener(new OnSClickListener() {
                @Override
                public final void onSingleClick(View it) {
                    BaseRatingBar baseRatingBar;
                    int roundToInt;
                    RateAppDialog rateAppDialog = RateAppDialog.this;
                    DialogRateAppBinding mBinding2 = (DialogRateAppBinding) rateAppDialog.getMBinding();
                    // If the rating bar cannot be reached, the rating defaults to 5, which leads
                    // to the review flow.
                    if (mBinding2 != null && (baseRatingBar = mBinding2.dialogRateRating) != null) {
                        // roundToInt rounds half up: 3.5 becomes 4 and goes to review, while 3.4
                        // becomes 3 and goes to feedback.
                        roundToInt = MathKt.roundToInt(baseRatingBar.getRating());
                    } else {
                        roundToInt = 5;
                    }
                    // Marked as rated before branching, so any rating counts, including 0 or a
                    // failed review.
                    CommonSharedPreferences.Companion.getInstance().setRatedApp(true);
                    Context context = rateAppDialog.getContext();
                    String ratingPoint = String.valueOf(roundToInt);
                    try {
                        // The rating is sent as a string, for example "4". The feedback content is
                        // always empty here.
                        TrackingCustom.tracking(context, TrackingEventName.RATING, new Pair<>("action_type", "action"),
                                new Pair<>("action_name", "send_rating"), new Pair<>("rating_type", "rate_default"),
                                new Pair<>("rating_point", ratingPoint), new Pair<>("feedback_content", ""));
                    } catch (Exception e) {
                        // a tracking failure must not block rating
                    }
                    // Ratings 4 and 5 start the in-app review. Ratings 0 to 3 go to feedback.
                    if (roundToInt > 3) {
                        UtilsRateApp.getInstance(rateAppDialog.getActivity()).startReviewFlow(new UtilsRateApp.OnReviewCallBack() {
                            @Override
                            public final void onReviewFailed() {
                                // in-app review unavailable: open the store page instead
                                Context storeContext = RateAppDialog.this.getContext();
                                // The dialog is dismissed right after the flow starts, so this
                                // callback may run when the dialog has no context. The application
                                // context covers that case.
                                Context openContext = storeContext == null ? MyApp.Companion.context() : storeContext;
                                Context packageContext = RateAppDialog.this.getContext();
                                String packageName = (packageContext == null ? MyApp.Companion.context() : packageContext).getPackageName();
                                Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                                UtilsApp.INSTANCE.openStore(openContext, packageName);
                            }

                            @Override
                            public final void onReviewComplete() {
                            }
                        });
                    } else {
                        FragmentActivity activity = rateAppDialog.getActivity();
                        // Feedback is skipped silently when the dialog is no longer attached to an
                        // activity.
                        if (activity != null) {
                            UtilsApp.INSTANCE.sendFeedBack(activity, rateAppDialog.getStringRes(R.string.app_name));
                        }
                    }
                    // Runs on every submit, whichever branch was taken, and even while the review
                    // flow is still pending.
                    rateAppDialog.dismissAllowingStateLoss();
                }
            });
        }
        DialogRateAppBinding mBinding2 = (DialogRateAppBinding) getMBinding();
        if (mBinding2 == null || (view = mBinding2.dialogRateTvCancel) == null) {
            return;
        }
        view.setOnClickListener(new AboutDialog$initView$2(this, 2));
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onCancel(dialog);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
    }

    @Override
    public final void onStart() {
        Window window;
        Window window2;
        Window window3 = null;
        super.onStart();
        Dialog dialog = getDialog();
        // Each step fetches the dialog and window again and skips work if either is null. 80 is
        // Gravity.BOTTOM.
        if (dialog != null && (window2 = dialog.getWindow()) != null) {
            window2.setGravity(80);
        }
        Dialog dialog2 = getDialog();
        WindowManager.LayoutParams attributes = (dialog2 == null || (window = dialog2.getWindow()) == null) ? null : window.getAttributes();
        if (attributes != null) {
            // The bottom-sheet style's animations apply to later show and hide transitions.
            attributes.windowAnimations = R.style.BottomDialog;
        }
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            window3 = dialog3.getWindow();
        }
        if (window3 != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height sized to the
            // content.
            window3.setLayout(-1, -2);
        }
    }
}
