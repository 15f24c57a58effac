/*
 * Handles a successful consent-information update from the splash screen: it tracks needed, marks
 * the form check done, then loads and shows the consent form when required. Once the form flow
 * ends, canRequestAds picks either confirmed with true or confirm_fail with false for the shared
 * callback, which is then cleared so it fires once.
 */
package com.meltato.android.sdk

import com.meltato.android.sdk.tracking.SDKTrackingController
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.sdk_bmik.SdkLogger
import com.google.sdk_bmik.SdkPrefs
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import kotlin.jvm.internal.Ref

class ConsentUpdateListener(
    private val act: SplashAct,
    private val isFormChecked: Ref.BooleanRef,
    private val information: ConsentInformation,
    private val callbackFunction: Ref.ObjectRef<((Boolean) -> Unit)?>,
    private val controller: SDKBaseController
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        SdkLogger.info("cmp checkForm onUpdate")
        SDKTrackingController.customizeTracking(
            act,
            "cmp_track",
            Pair("action", "needed")
        )
        isFormChecked.element = true
        // isFormChecked is already true at this point, so it stays true even while the form is
        // still open or if the form fails.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(act) {
            if (information.canRequestAds()) {
                SdkLogger.info("cmp check showForm canLoadAd")
                SDKTrackingController.customizeTracking(
                    act,
                    "cmp_track",
                    Pair("action", "confirmed")
                )
                callbackFunction.element?.invoke(true)
                callbackFunction.element = null
                // sdk_cmp_status guards initialization: MobileAds.initialize runs only on a
                // false-to-true change, using the application context when there is one and the
                // activity otherwise.
                if (!SdkPrefs.getBoolean("sdk_cmp_status")) {
                    SdkPrefs.putBoolean("sdk_cmp_status", true)
                    MobileAds.initialize(SDKBaseApplication.context() ?: act)
                }

            } else {
                SdkLogger.info("cmp check showForm disable")
                SDKTrackingController.customizeTracking(
                    act,
                    "cmp_track",
                    Pair("action", "confirm_fail")
                )
                callbackFunction.element?.invoke(false)
                callbackFunction.element = null
            }
        }
    }

}
