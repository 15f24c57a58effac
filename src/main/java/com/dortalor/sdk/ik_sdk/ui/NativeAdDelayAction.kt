/*
 * After a configured delay, lets the open-ad activity handle back presses again and shows the
 * content view in place of the loading view. It suspends, so it must run in a coroutine.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import com.dortalor.android.sdk.activity.IkmOpenAdActivity
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDetailDto
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.delay

class NativeAdDelayAction(
    private val activity: IkmOpenAdActivity,
    private val loadingView: View?,
    private val contentView: View?
) {

    suspend fun run() {
        val detail: IKSdkCustomNCLDetailDto? = AdConfigRepository
            .getCustomNclDetail("ik_native_ct_op")
        // A missing detail or a null timeOutClose gives 4000 ms. For example, 2500 is raised to
        // 4000 and 6000 stays 6000.
        val timeOut = detail
            ?.timeOutClose
            ?: 4000L
        // The close delay is never shorter than 4 seconds.
        val delayTime = timeOut.coerceAtLeast(4000L)
        delay(delayTime)
        activity.backBlocked = false
        loadingView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
    }
}
