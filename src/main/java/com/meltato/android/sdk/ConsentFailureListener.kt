/*
 * Handles a failed consent-information update from the splash screen: it logs the failure, tracks
 * the cmp_track action no_need, marks the form check done and lets the splash flow continue.
 */
package com.meltato.android.sdk

import com.meltato.android.sdk.tracking.SDKTrackingController
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import kotlin.jvm.internal.Ref

class ConsentFailureListener(
    private val act: SplashAct,
    private val isFormChecked: Ref.BooleanRef,
    private val callbackFunction: Ref.ObjectRef<((Boolean) -> Unit)?>
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        SdkLogger.logDebug("cmp") { "cmp check onFail" }
        SDKTrackingController.customizeTracking(
            act,
            "cmp_track",
            Pair("action", "no_need")
        )
        isFormChecked.element = true
        // A failure still reports true; clearing the shared reference afterwards means any later
        // call through it finds null and does nothing.
        callbackFunction.element?.invoke(true)
        callbackFunction.element = null
    }

}
