package com.dortalor.sdk.ik_sdk.countdown

import com.dortalor.android.sdk.dialogs.IKSimpleDialogLoading

internal class LoadingDialogDismissDelayed(private val loading: IKSimpleDialogLoading) {
    suspend fun run() {
        // Suspends three seconds; if the caller's coroutine is cancelled during the wait, the
        // dismiss never runs.
        kotlinx.coroutines.delay(3000L)
        loading.dismissDialog()
    }
}
