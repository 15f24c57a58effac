package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.billing2.BillingManager
import com.meltato.android.sdk.billing.BillingHelper

/**
 * The SDK's start, run from IKBaseApplication.onCreate: Firebase with the remote config's settings and data store
 * ([InitRemoteConfig]), the engine's init ([SdkInitializer]: prefs, remote-config defaults, the start tasks, whose
 * SdkStartupInitializer registers the activity dispatcher), the billing connection (premium status) and the
 * older SDK's billing process that PremiumAct buys through.
 */
object SdkStartAction : Runnable {
    override fun run() {
        val context = IKBaseApplication.Companion.context() ?: return
        InitRemoteConfig.run(context)
        SdkInitializer.init(context)
        BillingManager.initialize(context)
        BillingHelper.getInstance().initBilling(context)
    }
}
