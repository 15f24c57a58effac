/*
 * Dismisses the loading dialog after two seconds, or does nothing if the dialog has no context.
 */
package com.dortalor.sdk.ik_sdk.countdown

import com.meltato.android.sdk.dialogs.SDKDialogLoading

internal class LoadingDialogDismissGuarded(private val loading: SDKDialogLoading) {
    suspend fun run() {
        if (loading.context == null) return
        kotlinx.coroutines.delay(2000L)
        loading.dismissDialog()
    }
}
