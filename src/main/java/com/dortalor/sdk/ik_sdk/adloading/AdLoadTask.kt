package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope

/**
 * One unit of a priority load ([PriorityAdLoader]): the first fill of the batch reaches [callback] as loaded; a fail
 * counts in [counter], and when all [total] units have failed [callback] hears the last fail.
 */
internal class AdLoadTask(
    private val counter: AtomicInteger,
    private val total: Int,
    private val manager: AdLoadTracker,
    private val callback: AdLoadOutcomeListener,
    private val adUnit: IKAdUnitDto,
    private val scope: CoroutineScope,
) : AdLoadListener {
    override fun onAdLoaded(adNetwork: String, ad: IKSdkBaseLoadedAd<*>?) {
        manager.log("FP loaded p=${adUnit.adPriority}")
        // A fill moves the counter below zero for good, so later fills and fails of the batch stay silent.
        if (counter.getAndSet(Int.MIN_VALUE) >= 0) callback.onAdLoaded()
    }

    override fun onAdFailedToLoad(adNetwork: String, error: IKAdError) {
        manager.log("FP fail p=${adUnit.adPriority} $error")
        if (counter.incrementAndGet() == total) callback.onAdLoadFail(error)
    }
}
