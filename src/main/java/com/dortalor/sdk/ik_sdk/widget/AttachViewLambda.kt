/*
 * Puts the given view into the host's ad container as a suspend action. If that throws, it reports
 * a VIEW_GROUP_NULL error through onFailure and stops. Otherwise it calls onSuccess, then launches
 * two separate jobs on the host scope: one runs DelayedAdSetter with the ad, and one releases the
 * host if it is flagged.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AttachViewLambda(private val host: WidgetAdController, private val view: View, private val onFailure: (IKAdError) -> Unit, private val onSuccess: () -> Unit, private val ad: IKSdkBaseLoadedAd?) : suspend () -> Unit {
    override suspend fun invoke() {
        val result = runCatching {
            if (host.currentAd?.isDisplayAdView == true || host.currentAd?.isBackup == true) {
            }
            // A null container skips both calls without throwing, so success is still reported.
            host.adContainer?.removeAllViewsInLayout()
            host.adContainer?.addView(view)
        }
        if (result.isFailure) {
            onFailure(IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL, "7"))
            return
        }
        onSuccess()
        // Each launch gets its own SupervisorJob, so a failure in one job does not cancel the
        // other.
        host.scope.launch(SupervisorJob()) { BlockRunner(DelayedAdSetter(host, ad)).invoke() }
        host.scope.launch(SupervisorJob()) { BlockRunner(ReleaseIfNeededLambda(host)).invoke() }
    }
}
