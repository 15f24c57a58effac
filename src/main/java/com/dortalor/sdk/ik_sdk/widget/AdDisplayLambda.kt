/*
 * Renders a loaded ad into the views owned by an AdShowManager, choosing a view builder from the
 * ad format and then the ad network string. show() first checks that a context and a wrapped
 * network ad exist, detaches the reusable ad layout from any old NativeAdView parent, and builds a
 * View. It then swaps that View into adContainer, calls onDisplayed, refreshes the layout, waits,
 * and records the ad as the container's currentAd. Failures are reported through onError, and show
 * returns early on missing input or a failed add. Because show suspends, the container's adUuid,
 * currentAd and shouldRelease can be changed by other code while it waits.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWALFType
import com.dortalor.sdk.ik_sdk.ads.NativeAdHolder
import kotlinx.coroutines.delay

/**
 * Holds one render request. The container supplies the context and target layouts and also
 * receives state. onError may run more than once in a single show() call, while onDisplayed runs
 * only after the view has been added.
 */
internal class AdDisplayLambda(
    private val container: AdShowManager,
    private val loadedAd: IKSdkBaseLoadedAd?,
    private val onError: (IKAdError) -> Unit,
    private val format: IKAdFormat,
    private val widgetDetail: IKSdkProdWidgetDetailDto?,
    private val onDisplayed: () -> Unit,
) {

    /**
     * Must be called from a coroutine because of the delay near the end. Each branch below either
     * produces a View or leaves null, and the add step turns a null into an error.
     */
    suspend fun show() {
        val ctx = container.context
        val ad = loadedAd
        
        // The wrapper and the network object inside it are both required, so each format branch
        // can cast ad.loadedAd without checking the wrapper again.
        if (ctx == null || ad == null || ad.loadedAd == null) {
            onError(IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL, "8"))
            return
        }

        // Android throws IllegalStateException when adding a view that still has a parent, so a
        // layout left inside a NativeAdView from an earlier render is detached first. Any throw
        // here is swallowed so rendering continues.
        try {
            (container.adLayout?.parent as? NativeAdView)?.removeView(container.adLayout)
        } catch (t: Throwable) {
            // detaching from a previous NativeAdView parent is best-effort
        }

        // Tags the container with the ad being rendered before any builder runs.
        container.adUuid = ad.uuid

        // Formats not listed below fall into the final else, and networks not matched inside a
        // format yield null.
        val adUnit: View? = when (format) {
            // The "as?" casts give null instead of throwing when the stored object is not of that
            // type, so a network string that does not match the object leaves the builder a null
            // ad.
            IKAdFormat.NATIVE -> when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdMobNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.adLayout)
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdManagerNativeFactory.create(
                        ctx,
                        ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd,
                        container.adLayout
                    )
                }

                AdNetwork.AD_MAX.value -> {
                    NativeAdRenderer.createNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, container.adLayout)
                }

                else -> null
            }

            // Full-size native ads are the only format that picks a layout shape. AdMob and MAX do
            // this when the layout is an IkmWALF, and Ad Manager never does.
            IKAdFormat.NATIVE_FULL -> when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    var temAdLayout = container.adLayout
                    // The smart cast to IkmWALF gives access to its type, aspect-ratio setter and
                    // display methods. Any other layout gets the plain native view.
                    if (temAdLayout is IkmWALF) {
                        var mAdView: NativeAdView? = null
                        val temNativeAd = ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd
                        // A failed cast makes both safe calls null, and so does an ad with neither
                        // headline nor body. In both cases mAdView stays null and the add step
                        // reports an error.
                        if (temNativeAd?.headline != null || temNativeAd?.body != null) {
                            // The fixed types map as follows: LANDSCAPE uses the normal builder,
                            // PORTRAIT the square builder, and SQUARE the portrait builder. AUTO
                            // chooses by the media aspect ratio.
                            when (temAdLayout.ikmWALFType) {
                                IkmWALFType.AUTO -> {
                                    // Missing media content falls back to 0f, which lands in the
                                    // "< 1f" branch. Examples: 1.0 gives square, 0.5 or the 0f
                                    // fallback gives portrait, and 1.78 gives normal. The test is
                                    // exact equality, so 0.999 is treated as portrait.
                                    val aspectRatio = temNativeAd?.mediaContent?.aspectRatio ?: 0f
                                    if (aspectRatio == 1f) {
                                        // In every branch the ratio code, the display call and the
                                        // builder go together: 4 with square, 3 with portrait, and
                                        // 2 with normal. The ratio is set and the container is
                                        // shown before the view is built.
                                        temAdLayout.setAdAspectRatio(4)
                                        temAdLayout.displayContainerSquare()
                                        mAdView = NativeAdViews.createSquareNativeAdView(ctx, temNativeAd, temAdLayout)
                                    } else if (aspectRatio < 1f) {
                                        temAdLayout.setAdAspectRatio(3)
                                        temAdLayout.displayContainerPor()
                                        mAdView = NativeAdViews.createPortraitNativeAdView(ctx, temNativeAd, temAdLayout)
                                    } else {
                                        temAdLayout.setAdAspectRatio(2)
                                        temAdLayout.displayContainerNor()
                                        mAdView = NativeAdViews.createNativeAdView(ctx, temNativeAd, temAdLayout)
                                    }
                                }

                                IkmWALFType.LANDSCAPE -> {
                                    temAdLayout.setAdAspectRatio(2)
                                    temAdLayout.displayContainerNor()
                                    mAdView = NativeAdViews.createNativeAdView(ctx, temNativeAd, temAdLayout)
                                }

                                IkmWALFType.PORTRAIT -> {
                                    temAdLayout.setAdAspectRatio(4)
                                    temAdLayout.displayContainerSquare()
                                    mAdView = NativeAdViews.createSquareNativeAdView(ctx, temNativeAd, temAdLayout)
                                }

                                IkmWALFType.SQUARE -> {
                                    temAdLayout.setAdAspectRatio(3)
                                    temAdLayout.displayContainerPor()
                                    mAdView = NativeAdViews.createPortraitNativeAdView(ctx, temNativeAd, temAdLayout)
                                }
                            }
                        }
                        // The inner if and when are statements, so this line is the block's
                        // result.
                        mAdView
                    } else {
                        NativeAdViews.createNativeAdView(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.adLayout)
                    }
                }

                // Ad Manager full ads skip shape selection, even when the layout is an IkmWALF.
                AdNetwork.AD_MANAGER.value -> {
                    NativeAdViews.createNativeAdView(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.adLayout)
                }

                // Mirrors the AdMob selection with the same codes and pairings. It reads the ratio
                // from the holder's adData and only needs a non-null holder, not a headline or
                // body.
                AdNetwork.AD_MAX.value -> {
                    val temAdLayout = container.adLayout
                    val temNativeAd = ad.loadedAd as? NativeAdHolder
                    if (temAdLayout is IkmWALF) {
                        if (temNativeAd != null) {
                            when (temAdLayout.ikmWALFType) {
                                IkmWALFType.AUTO -> {
                                    // Same 0f fallback as AdMob, so a holder without a native ad
                                    // or ratio is treated as portrait.
                                    val aspectRatio = temNativeAd.adData.nativeAd?.mediaContentAspectRatio ?: 0f
                                    if (aspectRatio == 1f) {
                                        temAdLayout.setAdAspectRatio(4)
                                        temAdLayout.displayContainerSquare()
                                        // Casts ad.loadedAd again, which gives the same holder
                                        // already checked in temNativeAd.
                                        NativeAdViewFactory.buildSquareAdView(ctx, ad.loadedAd as? NativeAdHolder, temAdLayout)
                                    } else if (aspectRatio < 1f) {
                                        temAdLayout.setAdAspectRatio(3)
                                        temAdLayout.displayContainerPor()
                                        NativeAdViewFactory.buildPor2AdView(ctx, ad.loadedAd as? NativeAdHolder, temAdLayout)
                                    } else {
                                        temAdLayout.setAdAspectRatio(2)
                                        temAdLayout.displayContainerNor()
                                        NativeAdViewFactory.buildNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, temAdLayout)
                                    }
                                }

                                IkmWALFType.LANDSCAPE -> {
                                    temAdLayout.setAdAspectRatio(2)
                                    temAdLayout.displayContainerNor()
                                    NativeAdViewFactory.buildNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, temAdLayout)
                                }

                                IkmWALFType.PORTRAIT -> {
                                    temAdLayout.setAdAspectRatio(4)
                                    temAdLayout.displayContainerSquare()
                                    NativeAdViewFactory.buildSquareAdView(ctx, ad.loadedAd as? NativeAdHolder, temAdLayout)
                                }

                                IkmWALFType.SQUARE -> {
                                    temAdLayout.setAdAspectRatio(3)
                                    temAdLayout.displayContainerPor()
                                    NativeAdViewFactory.buildPor2AdView(ctx, ad.loadedAd as? NativeAdHolder, temAdLayout)
                                }
                            }
                        } else null
                    } else {
                        // Non-IkmWALF layouts use the normal builder without setting an aspect
                        // ratio or display mode.
                        NativeAdViewFactory.buildNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, temAdLayout)
                    }
                }

                else -> null
            }

            // Same builders and target layout as NATIVE.
            IKAdFormat.NATIVE_BANNER -> when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdMobNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.adLayout)
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdManagerNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.adLayout)
                }

                AdNetwork.AD_MAX.value -> {
                    NativeAdRenderer.createNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, container.adLayout)
                }

                else -> null
            }

            // Banner formats render into container.bannerLayout() instead of adLayout. BANNER,
            // BANNER_COLLAPSE, BANNER_COLLAPSE_C1 and BANNER_COLLAPSE_C1_BN share identical
            // branches.
            IKAdFormat.BANNER -> when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdMobNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout())
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdManagerNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout())
                }

                AdNetwork.AD_MAX.value -> {
                    NativeAdRenderer.createNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, container.bannerLayout())
                }

                else -> null
            }

            // The inline layout is built from widgetDetail, which may be null here.
            IKAdFormat.BANNER_INLINE -> when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdMobNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.inlineLayout(widgetDetail))
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdManagerNativeFactory.create(
                        ctx,
                        ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd,
                        container.inlineLayout(widgetDetail)
                    )
                }

                AdNetwork.AD_MAX.value -> {
                    NativeAdRenderer.createNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, container.inlineLayout(widgetDetail))
                }

                else -> null
            }

            IKAdFormat.BANNER_COLLAPSE -> when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdMobNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout())
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdManagerNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout())
                }

                AdNetwork.AD_MAX.value -> {
                    NativeAdRenderer.createNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, container.bannerLayout())
                }

                else -> null
            }

            IKAdFormat.BANNER_COLLAPSE_C1 -> when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdMobNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout())
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdManagerNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout())
                }

                AdNetwork.AD_MAX.value -> {
                    NativeAdRenderer.createNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, container.bannerLayout())
                }

                else -> null
            }

            IKAdFormat.BANNER_COLLAPSE_C1_BN -> when (ad.adNetwork) {
                AdNetwork.AD_MOB.value -> {
                    AdMobNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout())
                }

                AdNetwork.AD_MANAGER.value -> {
                    AdManagerNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout())
                }

                AdNetwork.AD_MAX.value -> {
                    NativeAdRenderer.createNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, container.bannerLayout())
                }

                else -> null
            }

            // C2 is the only banner format that passes a layout type. A null widgetDetail or
            // layoutType falls back to "" so bannerLayout always gets a non-null String.
            IKAdFormat.BANNER_COLLAPSE_C2 -> {
                val typeLayout = widgetDetail?.layoutType ?: ""
                when(ad.adNetwork){
                    AdNetwork.AD_MOB.value -> {
                        AdMobNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout(typeLayout = typeLayout))
                    }

                    AdNetwork.AD_MANAGER.value -> {
                        AdManagerNativeFactory.create(ctx, ad.loadedAd as? com.google.android.gms.ads.nativead.NativeAd, container.bannerLayout(typeLayout = typeLayout))
                    }

                    AdNetwork.AD_MAX.value -> {
                        NativeAdRenderer.createNativeAdView(ctx, ad.loadedAd as? NativeAdHolder, container.bannerLayout(typeLayout = typeLayout))
                    }

                    else -> null
                }
            }

            else -> {
                // The null returned here also fails at addView, so an unsupported format reports
                // this error and then the add-step error.
                onError(IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL, "9"))
                null
            }
        }

        // Written again after the builders run, so adUuid again matches this ad.
        container.adUuid = ad.uuid

        // Every throw in the swap becomes a failure result, including the NullPointerException
        // from "!!" when no view was built.
        val addResult = runCatching {
            if (container.currentAd?.isDisplayAdView != true) {
                container.currentAd?.isBackup
            }
            // Clears old children without requesting a layout pass; the refresh happens later
            // through refreshLayout. If addView then throws, the container is left empty.
            container.adContainer?.removeAllViewsInLayout()
            container.adContainer?.addView(adUnit!!)
        }

        // A failure reports this error once; the early return follows.
        if (addResult.exceptionOrNull() != null) {
            onError(IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL, "10"))
        }

        if (addResult.isFailure) return
        // Runs only after the new view is in the container, and before the refresh and the wait.
        onDisplayed()

        // currentAd has not been updated yet, so refreshLayout still receives the previously shown
        // ad.
        AdShowManager.refreshLayout(container, container.currentAd)
        // Suspends for 500 ms. If the coroutine is cancelled during the wait, delay throws
        // CancellationException, so currentAd is not updated and the release check below does not
        // run.
        delay(500)

        // The ad becomes currentAd only after a successful add and the wait; early returns leave
        // the previous value in place.
        container.currentAd = ad

        // A release requested while show was running, including during the wait, is carried out
        // here after the ad is recorded.
        if (container.shouldRelease) {
            container.release()
        }
    }
}
