package com.dortalor.android.sdk.widgets

import android.view.View
import com.google.ik_sdk.f0.j
import com.google.ik_sdk.g0.a0
import com.google.ik_sdk.j.j0
import com.google.ik_sdk.j.k6
import com.google.ik_sdk.j.p3
import com.google.ik_sdk.n.x2
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppDialogListener
import kotlinx.coroutines.async

internal class ReCallLoadAdCoreBlock(
    private val core: IKWidgetAdViewCore,
    private val listener: ExitAppDialogListener
) {

    /**
     * Every early return below reports the reason through listener.onAdShowFail before leaving, so
     * the caller always learns why nothing was requested.
     */
    suspend operator fun invoke() {
        // Only GONE is rejected here; an INVISIBLE core still goes on to fetch config and request
        // an ad.
        if (core.visibility == View.GONE) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE))
            return
        }

        //get recall config
        val config = core.coroutineScope.async { ReCallConfigDto(core)() }.await()
        // A null result means no widget detail exists for this screen name, reported as
        // NO_SCREEN_ID_AD.
        if (config == null) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }

        //check is_enable
        if (config.enable != true) {
            // A null enable flag lands here too, so only an explicit true lets the recall
            // continue.
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }

        //add recall params
        val addedProperties = Pair("recall_ad", "yes")

        // Each branch logs a pre_show event tagged recall_ad=yes before requesting. A format
        // matching no branch ends silently, with no callback to the listener.
        when (config.adFormat) {
            IKAdFormat.BANNER.value -> {
                j.a(
                    "banner",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )

                p3.h.a(
                    core.screenName,
                    core,
                    config,
                    ReCallLoadAdCoreListener.Banner(core, listener),
                    true
                )
            }

            IKAdFormat.BANNER_INLINE.value -> {
                j.a(
                    "banner_inline",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                k6.h.a(
                    core.screenName,
                    core,
                    config,
                    ReCallLoadAdCoreListener.BannerInline(core, listener),
                    true
                )
            }

            IKAdFormat.MREC.value -> {
                j.a(
                    "banner_inline",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                k6.h.a(
                    core.screenName,
                    core,
                    config,
                    ReCallLoadAdCoreListener.BannerInline(core, listener),
                    true
                )
            }

            IKAdFormat.BANNER_COLLAPSE.value -> {
                j.a(
                    "banner_collapse",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                a0.a()
                j0.a(
                    j0.h,
                    core.screenName,
                    core,
                    config,
                    ReCallLoadAdCoreListener.BannerCollapse(core, listener)
                )
            }

            IKAdFormat.NATIVE.value -> {
                j.a(
                    "native",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                //check ad layout
                val adLayout = core.mAdLayout ?: core.tempAdLayout

                // mAdLayout wins over tempAdLayout; with neither set, the failure goes to the
                // listener and is also logged as show_failed.
                if (adLayout == null) {
                    val sdkError = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
                    listener.onAdShowFail(sdkError)
                    j.a(
                        "native",
                        "show_failed",
                        core.screenName,
                        Pair("recall_ad", "yes"),
                        Pair("error_code", sdkError.code.toString()),
                        Pair("message", sdkError.message)
                    )
                    return
                }

                // Stored back so the next recall finds mAdLayout set and skips the tempAdLayout
                // fallback.
                core.mAdLayout = adLayout

                x2.h.a(
                    core.screenName,
                    core,
                    adLayout,
                    config,
                    ReCallLoadAdCoreListener.Native(core, listener),
                    true
                )
            }

            IKAdFormat.NATIVE_BANNER.value -> {
                j.a(
                    "native",
                    "pre_show",
                    core.screenName,
                    addedProperties
                )
                //check ad layout
                val adLayout = core.mAdLayout ?: core.tempAdLayout

                // Same fallback and failure reporting as the NATIVE branch.
                if (adLayout == null) {
                    val sdkError = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
                    listener.onAdShowFail(sdkError)
                    j.a(
                        "native",
                        "show_failed",
                        core.screenName,
                        Pair("recall_ad", "yes"),
                        Pair("error_code", sdkError.code.toString()),
                        Pair("message", sdkError.message)
                    )
                    return
                }

                // Kept on the core so later recalls reuse this layout.
                core.mAdLayout = adLayout

                x2.h.a(
                    core.screenName,
                    core,
                    adLayout,
                    config,
                    ReCallLoadAdCoreListener.NativeBanner(core, listener),
                    true
                )
            }
        }
    }
}
