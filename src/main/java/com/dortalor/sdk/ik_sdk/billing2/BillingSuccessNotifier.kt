/*
 * Calls onBillingSuccess on the given listener when it is not null.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.listener.pub.IKBillingListener

class BillingSuccessNotifier(private val listener: IKBillingListener?) {
    suspend fun run() {
        listener?.onBillingSuccess()
    }
}
