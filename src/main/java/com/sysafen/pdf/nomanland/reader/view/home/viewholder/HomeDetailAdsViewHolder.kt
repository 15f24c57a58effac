/*
 * Loads a native ad into a list row's nativeAds view when the adapter asks for one.
 * handleLoadAdsFromAdapter launches a main-thread coroutine, which it stores in loadAdsJob. The
 * coroutine waits, then either re-calls the load on an ad that is already loaded or inflates and
 * binds a fresh in-list layout and hands it to AdCustomLayoutLoader. The loader's callbacks set
 * the row's visibility and report the result and the position back through mOnLoadAdsDone.
 */
package com.sysafen.pdf.nomanland.reader.view.home.viewholder

import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.HomeDetailItemAdBinding
import com.sysafen.pdf.nomanland.reader.utility.FirebaseConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeDetailAdsViewHolder(
    val mBinding: HomeDetailItemAdBinding,
    val mAdsName: String,
    val mCTAColorId: Int,
    val mOnLoadAdsDone: (Boolean, Int) -> Unit,
) : BaseViewHolder<HomeDetailItemAdBinding>(mBinding) {

    /**
     * Set to the coroutine launched by the most recent handleLoadAdsFromAdapter call.
     */
    var loadAdsJob: Job? = null

    fun handleLoadAdsFromAdapter(
        isFromInit: Boolean,
        position: Int,
    ) {
        // Runs on Dispatchers.Main because the body inflates views and changes them.
        loadAdsJob = CoroutineScope(Dispatchers.Main).launch {
            // Delay
            if (isFromInit) {
                // The first load waits 500 ms; later calls wait 300 ms.
                delay(500)
            } else {
                delay(300)
            }

            // Check for reload case
            if (!isFromInit && mBinding.nativeAds.isAdLoaded) {
                if (!mBinding.nativeAds.isAdLoading) {
                    mBinding.nativeAds.reCallLoadAd(null)
                }
            } else {
                // Else, trigger load ad
                mBinding.nativeAds.apply {
                    // The unchecked as cast throws if the layout's root is not an
                    // IkmWidgetAdLayout.
                    val nativeAdView =
                        LayoutInflater.from(mBinding.root.context)
                            .inflate(R.layout.layout_native_in_list, null, false) as IkmWidgetAdLayout

                    nativeAdView.apply {
                        titleView = findViewById(R.id.customNativeInList_headline)
                        bodyView = findViewById(R.id.customNativeInList_body)

                        val callToAction = findViewById<TextView>(R.id.customNativeInList_call_to_action)
                        // ctaColor is null only when the root view has no context.
                        val ctaColor = mBinding.root.context?.let { ContextCompat.getColor(it, mCTAColorId) }
                        // The tab's color tints the button only when the CtaColorByTab remote flag
                        // is true; otherwise the layout's own background stays.
                        if (Firebase.remoteConfig.getBoolean(FirebaseConfig.CtaColorByTab.key) && ctaColor != null) {
                            callToAction.background.setTint(ctaColor)
                        }
                        callToActionView = callToAction
                        iconView = findViewById(R.id.customNativeInList_app_icon)
                    }


                    // Do load Ad

                    AdCustomLayoutLoader.loadAdCustomLayout(
                        this,
                        null,
                        mAdsName,
                        nativeAdView,
                        R.layout.shimmer_loading_native_inlist,
                        {
                            // The callback that reports false hides the row only when there is no
                            // internet; with a connection, the row keeps its current visibility.
                            if (!UtilsApp.isInternetAvailable(MyApp.context())) {
                                this@apply.post { this@apply.isVisible = false }
                            }
                            mOnLoadAdsDone(false, position)
                        },
                        {
                            // The callback that reports true shows the row; both visibility
                            // changes are posted to the view's message queue.
                            this@apply.post { this@apply.isVisible = true }
                            mOnLoadAdsDone(true, position)
                        }
                    )
                }
            }
        }
    }
}
