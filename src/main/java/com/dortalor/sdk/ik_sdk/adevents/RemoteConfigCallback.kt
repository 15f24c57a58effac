package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKError

/** The SDK's own answer of a remote-config fetch (RemoteConfigManager's listener): fetched and stored, or failed. */
interface RemoteConfigCallback {
    fun onSuccess()

    fun onFail(e: IKError?)
}
