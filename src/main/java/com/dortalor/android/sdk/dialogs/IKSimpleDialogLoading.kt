package com.dortalor.android.sdk.dialogs

import androidx.fragment.app.DialogFragment

/** The SDK's loading overlay while an ad is fetched; the countdown jobs close it after their delay. */
class IKSimpleDialogLoading : DialogFragment() {
    /** Closes the overlay; when the state is already saved, closes it without keeping that state. */
    fun dismissDialog() {
        try {
            dismiss()
        } catch (ex: Throwable) {
            runCatching { dismissAllowingStateLoss() }
        }
    }
}
