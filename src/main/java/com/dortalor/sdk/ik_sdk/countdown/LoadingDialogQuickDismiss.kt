/*
 * Waits half a second inside a coroutine, then dismisses the given loading dialog.
 */
package com.dortalor.sdk.ik_sdk.countdown

import com.meltato.android.sdk.dialogs.SDKDialogLoading

internal class LoadingDialogQuickDismiss(private val loading: SDKDialogLoading) {
    suspend fun run() {
        kotlinx.coroutines.delay(500L)
        loading.dismissDialog()
    }
}
