/*
 * Adapts an IKRemoteConfigCallback to the IKNewRemoteConfigCallback interface: the success map
 * passes through unchanged, while the failure's error is dropped because onFail is called with no
 * argument.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.android.sdk.listener.pub.IKRemoteConfigCallback

import java.util.HashMap

internal class RemoteConfigCallbackAdapter(
    private val callback: IKRemoteConfigCallback
) : IKNewRemoteConfigCallback {

    override fun onSuccess(data: HashMap<String, Any?>) {
        callback.onSuccess(data)
    }

    override fun onFail(e: IKError?) {
        callback.onFail()
    }
}
