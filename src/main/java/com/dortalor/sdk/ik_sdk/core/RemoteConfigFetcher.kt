/*
 * Success runs a NewRemoteConfigSuccessTask built from the callback through BlockRunner inside a
 * coroutine. Failure reaches the callback at once on the calling thread, and is dropped when the
 * callback is null.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.adevents.RemoteConfigCallback
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * FORWARDS REMOTE CONFIG RESULTS TO THE CALLBACK, SUCCESS ON THE UI SCOPE
 */
internal class RemoteConfigFetcher(private val callback: IKNewRemoteConfigCallback?) :
    RemoteConfigCallback {
    override fun onSuccess() {
        val uiScope = IKSdkController.mUiScope
        val task = NewRemoteConfigSuccessTask(callback)
        // The fresh SupervisorJob replaces the scope's job as parent, so a failure here does not
        // cancel mUiScope.
        uiScope.launch(SupervisorJob()) {
            BlockRunner(task::run)()
        }
    }

    override fun onFail(e: IKError?) {
        callback?.onFail(e)
    }

}
