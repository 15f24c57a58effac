/*
 * Shows an interstitial ad layout in a full-screen, transparent dialog fragment and reports show
 * failures and dismissal to an InterstitialShowCallback. The caller sets adCallback, and
 * optionally timer, before calling show. show adds the fragment synchronously. When the dialog is
 * dismissed, by the close view or any other way, onDismiss cancels the timer, notifies the
 * callback and clears all three references.
 */
package com.dortalor.sdk.ik_sdk.countdown

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.ads4.InterstitialShowCallback

class InterAdDialogFragment(
) : DialogFragment() {

    var timer: AdCountdownTimer? = null
    var adCallback: InterstitialShowCallback? = null
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.ikml_inter_activity, container, false)

        // Setup close button
        root.findViewById<View>(R.id.interAd_closeContainer)?.setOnClickListener {
            onCloseClicked(it)
        }

        // Hides any view kept from an earlier onCreateView before it is replaced by the newly
        // inflated one.
        rootView?.visibility = View.GONE
        rootView = root
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        timer?.cancel()
        // The callback is invoked before being nulled, so a later onDismiss notifies nobody.
        adCallback?.onAdDismiss()
        adCallback = null
        rootView = null
        timer = null
    }

    override fun onStart() {
        super.onStart()
        // Set dialog to fullscreen
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            // The back button can close the ad, but a touch outside the dialog cannot.
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    fun onCloseClicked(view: View) {
        dismissSafely()
    }

    override fun show(
        manager: FragmentManager,
        tag: String?
    ) {
        val existingFragment = manager.findFragmentByTag(tag)
        
        // activity stays null until this fragment is attached, and then both checks are false and
        // showing goes on.
        if (activity?.isDestroyed == true || activity?.isFinishing == true) {
            adCallback?.onAdShowFail(IKAdError(IKSdkErrorCode.SHOWING_FAIL))
            return
        }
        
        // Another added fragment under the same tag makes this show fail instead of opening a
        // second dialog.
        if (existingFragment?.isAdded == true) {
            adCallback?.onAdShowFail(IKAdError(IKSdkErrorCode.SHOWING_FAIL))
            return
        }
        
        // If the synchronous commit throws, it is retried allowing state loss, and a second
        // failure is reported as SHOWING_FAIL.
        try {
            manager.beginTransaction().apply {
                add(this@InterAdDialogFragment, tag)
                commitNow()
            }
        } catch (e: Throwable) {
            try {
                manager.beginTransaction().apply {
                    add(this@InterAdDialogFragment, tag)
                    commitNowAllowingStateLoss()
                }
            } catch (e2: Throwable) {
                adCallback?.onAdShowFail(IKAdError(IKSdkErrorCode.SHOWING_FAIL))
            }
        }
    }


    /**
     * Any exception thrown by the dismissal is swallowed.
     */
    fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Throwable) {
            // ignore
        }
    }
}
