/*
 * Shows a loaded native ad in a reusable PopupWindow over the widget's banner, at the top or
 * bottom of the screen, and passes the ad to WidgetAdController.attachAd through the popup's
 * dismiss listener. invoke waits on the deferred ad and spends one of the controller's remaining
 * collapsible shows. It then builds or reuses the popup, reads the banner's on-screen position and
 * posts the show onto the anchor view's queue. After that it ties the popup to the anchor's attach
 * state, fills the popup's container with a network-specific ad view and wires a delayed close
 * button. The popup, anchor, content view and counter all live on the shared WidgetAdController.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.ads.NativeAdHolder
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Hiển thị quảng cáo Collapse Banner (loại quảng cáo thu gọn dạng popup).
 *
 * Quy trình: await ad -> kiểm tra remainingCount -> tạo PopupWindow (inflate layout_banner_collapse) ->
 * tính vị trí popup (anchor top/bottom từ widgetDetail.collapsePosition) ->
 * gắn listener theo dõi anchor view -> update ad view -> cài đặt nút đóng.
 *
 * @see WidgetAdController
 */
internal class CollapseBannerShowTask(
    private val deferred: CompletableDeferred<IKSdkBaseLoadedAd?>,
    private val listener: IKShowWidgetAdListener,
    private val banner: WidgetAdController,
    private val widgetDetail: IKSdkProdWidgetDetailDto
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val loadedAd = deferred.await()
        // A null result tells the listener NOT_VALID_ADS_TO_SHOW and stops before the counter is
        // touched.
        if (loadedAd == null) {
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
            return
        }
        // Only collapsible banners are rationed. With remainingCount 1 this call passes and stores
        // 0, and the next call returns here without notifying the listener. The count is spent
        // before the activity check, so a show that finds no live activity still uses one.
        if (banner.collapsible) {
            val count = banner.remainingCount
            if (count <= 0) return
            banner.remainingCount = count - 1
        }

        // Stays null when no live activity is found or inflation fails, and then the container and
        // close-button steps below are skipped.
        var collapseView: View? = null
        try {
            // Dismissing fires that popup's dismiss listener, which attaches the ad captured by
            // the most recent show.
            banner.popupWindow?.dismiss()
            // Only the activity lookup runs on Dispatchers.Default. withContext then resumes on
            // the calling context for the view work that follows.
            val activity = withContext(Dispatchers.Default) {
                ActivityProvider.currentActivity()
            }

            // A destroyed or finishing activity skips building and showing, but the attach-state,
            // content and close-button steps after the try still run.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                // The popup is built once and reused; its dismiss listener is set to the current
                // loadedAd on each show. It is created non-focusable.
                if (banner.popupWindow == null) {
                    val inflater =
                        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                    // A null inflater leaves collapseView null, so the popup is created with no
                    // content.
                    collapseView = inflater?.inflate(R.layout.layout_banner_collapse, null)
                    banner.popupWindow = PopupWindow(
                        collapseView,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        false
                    ).apply {
                        setOnDismissListener { attachLoadedAd(banner, loadedAd) }
                    }
                } else {
                    // On reuse this is the view inflated on the first show, so its container still
                    // holds the previous ad view until it is cleared below.
                    collapseView = banner.popupWindow?.contentView
                    banner.popupWindow?.setOnDismissListener { attachLoadedAd(banner, loadedAd) }
                }
                // Stays (0, 0) when banner.contentView is null, so both placements are then
                // computed from y = 0.
                val location = intArrayOf(0, 0)
                delay(100)
                banner.contentView?.getLocationOnScreen(location)

                // Any other value, including null, selects the bottom placement.
                if (widgetDetail.collapsePosition == "top") {
                    // The show is posted to the anchor's message queue. With a null anchor nothing
                    // is posted and the popup is not shown.
                    banner.anchorView?.post {
                        showPopupAtTop(activity, scope, banner, location)
                    }
                } else {
                    val display = ActivityProvider.display(activity)
                    var displayMetrics = DisplayMetrics()
                    // From API 30 the system resources' metrics are used, and real display metrics
                    // are read only when those report density 0. Older versions read the display's
                    // real metrics, and a null display leaves a fresh DisplayMetrics with height
                    // 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        displayMetrics = Resources.getSystem().displayMetrics
                        if (displayMetrics.density == 0f && display != null) {
                            @Suppress("DEPRECATION")
                            display.getRealMetrics(displayMetrics)
                        }
                    } else {
                        @Suppress("DEPRECATION")
                        display?.getRealMetrics(displayMetrics)
                    }
                    // Gravity.BOTTOM measures y upward from the bottom edge, so this lines the
                    // popup's bottom up with the banner's. For example, height 2400, banner top
                    // 2200 and banner height 150 give 2400 - 2200 - 150 = 50.
                    val yOffset = displayMetrics.heightPixels - location[1] -
                            (banner.contentView?.height ?: 0)
                    banner.anchorView?.post { showPopupAtBottom(activity, scope, banner, yOffset) }
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still cancels. Other errors are printed,
            // and the later steps continue with whatever collapseView was set.
            if (e is CancellationException) throw e
            e.printStackTrace()
        }

        val anchor = banner.anchorView
        // A null anchor makes this comparison false, so it falls to the else branch, where the
        // safe call does nothing.
        if (anchor?.isAttachedToWindow == false) {
            try {
                // PopupWindow.dismiss returns early when the popup is not showing, so the dismiss
                // listener runs only for a popup already on screen.
                banner.popupWindow?.dismiss()
            } catch (_: Throwable) {
            }
        } else {
            anchor?.addOnAttachStateChangeListener(
                ViewAttachStateListener(anchor, scope, banner)
            )
        }

        val collapse = collapseView
        var rootView: FrameLayout? = null
        if (collapse != null) {
            rootView = collapse.findViewById(R.id.bannerAdCollapse_container)
            rootView?.let { root ->
                root.removeAllViews()
                try {
                    val adNetwork = loadedAd.adNetwork
                    val context = banner.context
                    val nativeAd = loadedAd.loadedAd
                    // The network string picks the renderer. AD_MOB and AD_MANAGER cast to
                    // NativeAd, AD_MAX casts to NativeAdHolder, and a failed cast passes null to
                    // the factory. Any other network yields null.
                    val adView = when (adNetwork) {
                        AdNetwork.AD_MOB.value -> {
                            AdMobNativeFactory.create(
                                context, nativeAd as? NativeAd,
                                WidgetAdController.buildOptions(banner, widgetDetail)
                            )
                        }

                        AdNetwork.AD_MANAGER.value -> {
                            AdManagerNativeFactory.create(
                                context, nativeAd as? NativeAd,
                                WidgetAdController.buildOptions(banner, widgetDetail)
                            )
                        }

                        AdNetwork.AD_MAX.value -> {
                            NativeAdRenderer.createNativeAdView(
                                context, nativeAd as? NativeAdHolder,
                                WidgetAdController.buildOptions(banner, widgetDetail)
                            )
                        }

                        else -> null
                    }
                    // Any throwable from building or adding the view is swallowed.
                    root.addView(adView)
                } catch (_: Throwable) {
                }
            }
        }

        // A top popup gets its separator line and close button on its bottom edge, and a bottom
        // popup gets them on its top edge.
        if (widgetDetail.collapsePosition == "top") {
            collapse?.findViewById<View>(R.id.bannerAdCollapseBottom_line)?.visibility = View.VISIBLE
            val closeView = collapse?.findViewById<ImageView>(R.id.bannerAdCollapseBottom_close)
            if (closeView != null) {
                closeView.setOnClickListener { onDismissClick(banner, it) }
                // The click listener is set at once, but the button is set visible only 1688 ms
                // later through its own message queue.
                closeView.postDelayed({ showViewSafely(closeView) }, 1688)
            }
        } else {
            collapse?.findViewById<View>(R.id.bannerAdCollapseTop_line)?.visibility = View.VISIBLE
            val closeView = collapse?.findViewById<ImageView>(R.id.bannerAdCollapseTop_close)
            if (closeView != null) {
                closeView.setOnClickListener { onDismissTap(banner, it) }
                closeView.postDelayed({ showViewOnce(closeView) }, 1688)
            }
        }
    }

    companion object {
        /**
         * Runs as the popup's dismiss listener, with the ad that was captured when that listener
         * was last set.
         */
        private fun attachLoadedAd(banner: WidgetAdController, loadedAd: IKSdkBaseLoadedAd?) {
            WidgetAdController.attachAd(banner, loadedAd)
        }

        /**
         * Called from a delayed post; any throwable from changing visibility is swallowed.
         * showViewOnce does the same.
         */
        private fun showViewSafely(view: ImageView) {
            try {
                view.visibility = View.VISIBLE
            } catch (_: Throwable) {
            }
        }

        /** Hiển thị popup ở vị trí top, offset theo vị trí trên màn hình của view quảng cáo. */
        private fun showPopupAtTop(
            activity: Activity,
            scope: CoroutineScope,
            banner: WidgetAdController,
            location: IntArray
        ) {
            // Checked again because this runs later from the anchor's queue, when the activity may
            // already be finishing.
            if (activity.isDestroyed || activity.isFinishing) return
            try {
                // Gravity.TOP places the popup's top at the banner's on-screen y. Any error from
                // showAtLocation is swallowed, and the popup stays hidden.
                banner.popupWindow?.showAtLocation(
                    banner.anchorView, Gravity.TOP, 0, location[1]
                )
            } catch (_: Throwable) {
            }
        }

        /** Hiển thị popup ở vị trí bottom với offset đã tính từ chiều cao màn hình. */
        private fun showPopupAtBottom(
            activity: Activity,
            scope: CoroutineScope,
            banner: WidgetAdController,
            yOffset: Int
        ) {
            if (activity.isDestroyed || activity.isFinishing) return
            try {
                // Uses the upward offset computed in invoke. Failures are swallowed here as well.
                banner.popupWindow?.showAtLocation(
                    banner.anchorView, Gravity.BOTTOM, 0, yOffset
                )
            } catch (_: Throwable) {
            }
        }

        private fun showViewOnce(view: ImageView) {
            try {
                view.visibility = View.VISIBLE
            } catch (_: Throwable) {
            }
        }

        /**
         * Both close handlers dismiss the popup, which fires its dismiss listener and so
         * attachLoadedAd with the ad of the latest show.
         */
        private fun onDismissClick(banner: WidgetAdController, view: View) {
            banner.popupWindow?.dismiss()
        }

        private fun onDismissTap(banner: WidgetAdController, view: View) {
            banner.popupWindow?.dismiss()
        }
    }
}
