/*
 * Forwards ad load outcomes to an optional IKLoadAdListener and logs each one under the
 * preloadNativeBackupAdLatest tag before forwarding it; with a null listener, only the log is
 * written.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class BackupAdLoadListener(
    private val listener: IKLoadAdListener?,
) : AdLoadOutcomeListener {

    override fun onAdLoaded() {
        // The message is passed as a lambda, so the companion helper builds the text only when the
        // logger calls it.
        SdkLogger.logDebug("preloadNativeBackupAdLatest") { loadedLogMessage() }
        listener?.onAdLoaded()
    }

    override fun onAdLoadFail(error: IKAdError) {
        SdkLogger.logDebug("preloadNativeBackupAdLatest") { errorLogMessage(error) }
        listener?.onAdLoadFail(error)
    }

    private companion object {
        fun loadedLogMessage() = "onAdLoaded"

        fun errorLogMessage(error: IKAdError) = "onAdLoadFail $error"
    }
}
