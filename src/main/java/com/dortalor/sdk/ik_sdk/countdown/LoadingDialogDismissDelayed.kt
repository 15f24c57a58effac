/*
 * Waits three seconds inside a coroutine, then dismisses the given loading dialog.
 */
package com.dortalor.sdk.ik_sdk.countdown

import com.meltato.android.sdk.dialogs.SDKDialogLoading

internal class LoadingDialogDismissDelayed(private val loading: SDKDialogLoading) {
    suspend fun run() {
        kotlinx.coroutines.delay(3000L)
        loading.dismissDialog()
    }
}
