/*
 * Shows a collapsible banner ad in a popup window placed at the host widget once both a banner ad
 * and a collapse ad have finished loading. load waits on both deferred results and reports a
 * failure to the show listener when the banner is missing. It then reuses or creates the popup
 * stored on the controller and places it above or below the anchor view, depending on the widget's
 * collapse position. The collapse ad's view goes into the popup's container, and a delayed close
 * button dismisses the popup. Dismissing hands the collapse ad back to the controller through
 * loadWidgetAds, and the popup, anchor and banner views are state held on the controller.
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
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.coroutines.DebugLogUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class BannerCollapseLoader(
    private val bannerDeferred: CompletableDeferred<IKSdkBaseLoadedAd?>,
    private val collapseDeferred: CompletableDeferred<IKSdkBaseLoadedAd?>,
    private val showListener: IKShowWidgetAdListener,
    private val controllerRef: WidgetAdController,
    private val widgetDetail: IKSdkProdWidgetDetailDto
) {
    /**
     * Suspends until both deferreds complete, the banner first; a null collapse ad ends the call
     * silently, unlike a null banner, which is reported to showListener.
     */
    suspend fun load(scope: CoroutineScope) {
        val bannerAd = bannerDeferred.await()
        val collapseAd = collapseDeferred.await()
        if (bannerAd == null) {
            showListener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
            return
        }
        if (collapseAd == null) return
        val controller = controllerRef
        // A blocked controller stops the call only when its retry count is -1 or lower; with a
        // count of 0 or more it still proceeds.
        if (controller.showBlocked) {
            if (controller.retryCount <= -1) return
        }
        delay(200L)
        // Set only when a live activity is found; while it stays null, the container fill and
        // close button steps below do nothing.
        var popupContainer: View? = null
        // Any exception during popup setup is caught and logged through controller.logEvent with
        // formatError's text, and the steps after this block still run.
        runCatching {
            // Dismissing an existing popup fires the dismiss listener set by the previous load,
            // which binds the collapse ad captured then, not this call's collapseAd.
            controller.popupWindow?.dismiss()
            // The activity lookup runs on Dispatchers.Default and resumes on the caller's context;
            // a null activity skips all popup setup.
            withContext(Dispatchers.Default) {
                DebugLogUtils.ActivityProvider.getActivity()
            }?.also { activity ->
                if (!activity.isDestroyed && !activity.isFinishing) {
                    // The popup is reused across calls, so its layout is set only when it is first
                    // created; the dismiss listener is set on every load.
                    val inflater: PopupWindow = controller.popupWindow ?: run {
                        val service = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                        val view = service?.inflate(R.layout.layout_banner_collapse, null as ViewGroup?)
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and false
                        // makes the popup non-focusable.
                        val popup = PopupWindow(view, -1, -2, false)
                        controller.popupWindow = popup
                        popup
                    }
                    // Whether dismissal comes from a close button or a later load, it passes this
                    // call's collapse ad to controller.loadWidgetAds.
                    inflater.setOnDismissListener({
                        bindLoadedAd(controller, collapseAd)
                    })
                    val contentView = inflater.contentView.also {
                        popupContainer = it
                    }
                    // Receives the anchor's screen x and y; with no anchor view both stay 0, so a
                    // top popup sits at the screen top.
                    val coords = IntArray(2)
                    controller.anchorView?.getLocationOnScreen(coords)
                    if (widgetDetail.collapsePosition == "top") {
                        // Showing is posted to the banner view's message queue, so it runs on the
                        // UI thread; with no banner view the popup is never shown.
                        controller.bannerView?.post(Runnable {
                            showPopupAtTop(activity, scope, controller, coords)
                        })
                    } else {
                        val defaultDisplay = DebugLogUtils.ActivityProvider.getDisplay(activity)
                        var displayMetrics = DisplayMetrics()
                        // From API 30 the system resources' metrics are used, falling back to the
                        // display's real metrics only when their density is 0; earlier versions
                        // read real metrics directly.
                        if (Build.VERSION.SDK_INT >= 30) {
                            displayMetrics = Resources.getSystem().displayMetrics
                            if (displayMetrics.density == 0.0f) {
                                defaultDisplay?.getRealMetrics(displayMetrics)
                            }
                        } else {
                            defaultDisplay?.getRealMetrics(displayMetrics)
                        }
                        val anchorHeight = controller.anchorView?.height ?: 0
                        // The distance from the screen bottom to the anchor's bottom edge, used as
                        // the Gravity.BOTTOM offset: a 2400 px screen with the anchor top at 2000
                        // and height 150 gives 2400 - 2000 - 150 = 250.
                        val yPos = displayMetrics.heightPixels - coords[1] - anchorHeight
                        controller.bannerView?.post(Runnable {
                            showPopupAtBottom(activity, scope, controller, yPos)
                        })
                    }
                }
            }
        }.onFailure { throwable ->
            controller.logEvent("cunnn") { formatError(throwable) }
        }
        // Runs whatever the setup outcome. A detached banner dismisses the popup, which also fires
        // its dismiss listener, while an attached banner gets a WidgetAttachListener.
        controller.bannerView?.let { bannerView ->
            if (!bannerView.isAttachedToWindow) {
                runCatching { controller.popupWindow?.dismiss() }
            } else {
                bannerView.addOnAttachStateChangeListener(
                    WidgetAttachListener(bannerView, scope, controller)
                )
            }
        }
        // Clears the container first so a reused popup holds only this call's ad; if the cast or
        // addView throws, the error is ignored and the container stays empty.
        popupContainer?.findViewById<FrameLayout>(R.id.bannerAdCollapse_container)
            ?.let { frameLayout ->
                frameLayout.removeAllViews()
                runCatching {
                    frameLayout.addView(collapseAd.getLoadedAd() as View)
                }
            }
        // Top or Bottom Collapse Button with delay show
        if (widgetDetail.collapsePosition == "top") {
            // A top popup shows its divider and close button at its bottom edge and a bottom popup
            // uses the top ones; the unused pair keeps its layout visibility.
            popupContainer?.findViewById<View>(R.id.bannerAdCollapseBottom_line)?.visibility =
                View.VISIBLE
            val closeView = popupContainer?.findViewById<ImageView>(R.id.bannerAdCollapseBottom_close)
            if (closeView != null) {
                closeView.setOnClickListener { view ->
                    onTopCloseClick(controllerRef, view)
                }
                // The close button becomes visible 1688 ms later through the view's message queue.
                closeView.postDelayed({
                    makeVisible(closeView)
                },1688)
            }
        } else {
            popupContainer?.findViewById<View>(R.id.bannerAdCollapseTop_line)?.visibility =
                View.VISIBLE
            val closeView = popupContainer?.findViewById<ImageView>(R.id.bannerAdCollapseTop_close)
            if (closeView != null) {
                closeView.setOnClickListener { view ->
                    onBottomCloseClick(controllerRef, view)
                }
                closeView.postDelayed({
                    makeVisibleQuietly(closeView)
                },1688)
            }
        }
    }

    companion object {
        /**
         * Puts the popup's top at the anchor's screen y unless the activity is gone; show errors
         * are swallowed.
         */
        private fun showPopupAtTop(
            activity: Activity,
            scope: CoroutineScope,
            controller: WidgetAdController,
            coords: IntArray
        ) {
            if (activity.isDestroyed || activity.isFinishing) return
            runCatching {
                controller.popupWindow?.showAtLocation(
                    controller.bannerView,
                    Gravity.TOP,
                    0,
                    coords[1]
                )
            }
        }

        /**
         * Like showPopupAtTop, but raises the popup yOffset pixels from the screen bottom.
         */
        private fun showPopupAtBottom(
            activity: Activity,
            scope: CoroutineScope,
            controller: WidgetAdController,
            yOffset: Int
        ) {
            if (activity.isDestroyed || activity.isFinishing) return
            runCatching {
                controller.popupWindow?.showAtLocation(
                    controller.bannerView,
                    Gravity.BOTTOM,
                    0,
                    yOffset
                )
            }
        }

        /**
         * Target of the dismiss listener; it forwards the ad captured by that load to the
         * controller.
         */
        private fun bindLoadedAd(controller: WidgetAdController, ad: IKSdkBaseLoadedAd?) {
            controller.loadWidgetAds(ad)
        }

        /**
         * Yields text such as "error:null" when the throwable has no message.
         */
        private fun formatError(throwable: Throwable): String {
            return "error:" + throwable.message
        }

        /**
         * Called by the delayed task for a top popup's close button; a failed visibility change is
         * ignored.
         */
        private fun makeVisible(imageView: ImageView) {
            runCatching {
                imageView.visibility = View.VISIBLE
            }
        }

        /**
         * Does the same work as makeVisible, for a bottom popup's close button.
         */
        private fun makeVisibleQuietly(imageView: ImageView) {
            runCatching {
                imageView.visibility = View.VISIBLE
            }
        }

        /**
         * Dismissal fires the popup's dismiss listener, which binds the collapse ad captured by
         * the latest load; the clicked view is not used.
         */
        private fun onTopCloseClick(controller: WidgetAdController, view: View) {
            controller.popupWindow?.dismiss()
        }

        /**
         * Same as onTopCloseClick, for a bottom popup.
         */
        private fun onBottomCloseClick(controller: WidgetAdController, view: View) {
            controller.popupWindow?.dismiss()
        }
    }
}
