/*
 * Wraps an IKNewRemoteConfigCallback and forwards each success map and each failure, including a
 * null error, unchanged to the wrapped callback.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback

import java.util.HashMap

internal class NewRemoteConfigCallbackAdapter(
    private val callback: IKNewRemoteConfigCallback
) : IKNewRemoteConfigCallback {

    override fun onSuccess(data: HashMap<String, Any?>) {
        callback.onSuccess(data)
    }

    override fun onFail(e: IKError?) {
        callback.onFail(e)
    }
}
