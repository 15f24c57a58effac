/*
 * Remote config listener whose success and failure handlers do nothing, so any received data is
 * discarded.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.listener.pub.IKRemoteConfigCallback

internal class EmptyRemoteConfigCallback: IKRemoteConfigCallback {
    override fun onSuccess(data: HashMap<String, Any?>) {

    }

    override fun onFail() {

    }
}
