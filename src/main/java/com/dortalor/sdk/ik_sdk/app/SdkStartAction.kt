package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.google.firebase.FirebaseApp

/** The SDK's start, run from IKBaseApplication.onCreate: Firebase with the remote-config defaults. */
object SdkStartAction : Runnable {
    override fun run() {
        val context = IKBaseApplication.Companion.context() ?: return
        FirebaseApp.initializeApp(context)
        RemoteConfigManager.init(context)
    }
}
