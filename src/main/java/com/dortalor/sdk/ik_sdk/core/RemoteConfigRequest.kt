/*
 * Routes the remote config outcome: success fetches and delivers the filtered config
 * asynchronously, while failure calls the optional callback's onFail at once.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.adevents.RemoteConfigCallback

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class RemoteConfigRequest(
    private val callback: IKRemoteConfigCallback?
) : RemoteConfigCallback {

    override fun onSuccess() {
        // The new SupervisorJob replaces the scope's Job, so this coroutine is not a child of that
        // job and is not cancelled along with it.
        IKSdkController.mUiScope.launch(SupervisorJob()) {
            RemoteConfigSuccessTask(callback).run()
        }
    }

    override fun onFail(e: IKError?) {
        callback?.onFail()
    }
}
