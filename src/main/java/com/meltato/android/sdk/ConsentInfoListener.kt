/*
 * Implements two unrelated callbacks over one untyped target: a consent-update success listener
 * that stores whether ads may be requested, and a predicate on VAST trackings.
 */
package com.meltato.android.sdk

import com.google.android.ump.ConsentInformation
import com.google.sdk_bmik.SdkLogger
import com.google.sdk_bmik.SdkPrefs
import com.smaato.sdk.core.util.fi.Predicate
import com.smaato.sdk.video.vast.model.Tracking
import com.smaato.sdk.video.vast.tracking.OffsetEventsManager

class ConsentInfoListener(private val target: Any) : ConsentInformation.OnConsentInfoUpdateSuccessListener, Predicate<Tracking> {
    override fun onConsentInfoUpdateSuccess() {
        // Here target must be a ConsentInformation, or the cast throws ClassCastException.
        val consentInformation = target as ConsentInformation
        SdkLogger.info("cmp recheck onUpdate")
        if (consentInformation.canRequestAds()) {
            SdkPrefs.putBoolean("sdk_cmp_status", true)
        } else {
            SdkPrefs.putBoolean("sdk_cmp_status", false)
        }
    }

    override fun test(tracking: Tracking): Boolean {
        // Here target must be an OffsetEventsManager; the result is true only for trackings it has
        // not yet tracked.
        val trackingList = (target as OffsetEventsManager)
        return !trackingList.trackedTrackings.contains(tracking)
    }

}
