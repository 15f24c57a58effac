package com.dortalor.sdk.ik_sdk.countdown

import com.dortalor.android.sdk.dialogs.IKSimpleDialogLoading

internal class LoadingDialogDismissGuarded(private val loading: IKSimpleDialogLoading) {
    suspend fun run() {
        // Returns at once, neither waiting nor dismissing, when the dialog has no context.
        if (loading.context == null) return
        kotlinx.coroutines.delay(2000L)
        loading.dismissDialog()
    }
}
