/*
 * Shows a bottom-anchored rating sheet and sends the user on according to the star rating chosen.
 * Submitting reads the rating bar, marks the app as rated in shared preferences, logs a tracking
 * event, then starts the in-app review flow for high ratings or a feedback message for low ones,
 * and closes the dialog. Cancelling only closes the dialog. The view is inflated in initBinding,
 * wired in initView, and the window is placed and sized in onStart.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.TrackingEventName
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsRateApp
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogRateAppBinding
import kotlin.math.roundToInt

class RateAppDialog : BaseDialog<ViewDataBinding>() {

    override fun initBinding(): ViewDataBinding =
        DialogRateAppBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        (mBinding as DialogRateAppBinding?)?.dialogRateTvSubmit?.setOnClickListener(
            object : OnSClickListener() {
                override fun onSingleClick(view: View?) {
                    // The star value is rounded to a whole number, so 3.5 becomes 4 and 3.4
                    // becomes 3; if the binding or rating bar is missing, 5 is used.
                    val ratingPoint = (mBinding as DialogRateAppBinding?)?.dialogRateRating?.rating?.roundToInt() ?: 5
                    // The rated flag is stored before branching, so it is set for every submitted
                    // rating, low or high.
                    CommonSharedPreferences.getInstance().setRatedApp(true)
                    try {
                        TrackingCustom.tracking(
                            context,
                            TrackingEventName.RATING,
                            "action_type" to "action",
                            "action_name" to "send_rating",
                            "rating_type" to "rate_default",
                            "rating_point" to ratingPoint.toString(),
                            "feedback_content" to ""
                        )
                    } catch (e: Exception) {
                        // tracking failures are ignored
                    }
                    // Only 4 and 5 start the review flow; 1 to 3 open feedback instead.
                    if (ratingPoint > 3) {
                        UtilsRateApp.getInstance(activity)
                            .startReviewFlow(object : UtilsRateApp.OnReviewCallBack {
                                override fun onReviewComplete() {
                                }

                                override fun onReviewFailed() {
                                    // If the review flow fails, the store page is opened for this
                                    // package; the application context from MyApp is used when the
                                    // dialog no longer has one.
                                    UtilsApp.openStore(context ?: MyApp.context(), (context ?: MyApp.context()).packageName)
                                }
                            })
                    } else {
                        // Feedback needs an activity, so nothing is sent once the dialog is
                        // detached.
                        activity?.let { act ->
                            UtilsApp.sendFeedBack(act, getStringRes(R.string.app_name))
                        }
                    }
                    // Closing with state loss allowed avoids an exception when the host has
                    // already saved its state.
                    dismissAllowingStateLoss()
                }

            })

        (mBinding as DialogRateAppBinding?)?.dialogRateTvCancel?.setOnClickListener(
            object : OnSClickListener() {
                override fun onSingleClick(view: View?) {
                    dismissAllowingStateLoss()
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // The window exists only after super.onStart, so gravity, animation and full-width layout
        // are set here.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomDialog
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
