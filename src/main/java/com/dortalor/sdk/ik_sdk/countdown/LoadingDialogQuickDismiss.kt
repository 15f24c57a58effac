package com.dortalor.sdk.ik_sdk.countdown

import com.dortalor.android.sdk.dialogs.IKSimpleDialogLoading

internal class LoadingDialogQuickDismiss(private val loading: IKSimpleDialogLoading) {
    suspend fun run() {
        // Half-second pause; cancellation during it leaves the dialog showing.
        kotlinx.coroutines.delay(500L)
        loading.dismissDialog()
    }
}
