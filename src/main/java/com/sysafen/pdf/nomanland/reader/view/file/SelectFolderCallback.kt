/*
 * Acts as one result callback for a banner ad in the folder picker, with the action code choosing
 * the case. Action 1 marks the banner as not loaded and hides its view, and any other value marks
 * it loaded. Both cases clear the loading flag.
 */
package com.sysafen.pdf.nomanland.reader.view.file

import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.dortalor.android.sdk.widgets.IkmWidgetAdView

class SelectFolderCallback(
    private val fragment: SelectFolderLocalFragment,
    private val action: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            1 -> {
                // The cast throws if the value is a non-null object of another type.
                value as IkmWidgetAdView?
                // Banner failed to load
                fragment.mIsBannerLoading = false
                fragment.mIsBannerLoaded = false
                fragment.mBinding?.selectFolderFragmentAdsBanner?.gone()
            }
            else -> {
                value as IkmWidgetAdView?
                // Banner loaded
                fragment.mIsBannerLoading = false
                fragment.mIsBannerLoaded = true
            }
        }
    }
}
