package com.dortalor.sdk.ik_sdk.app

import android.app.Application
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.billing2.BillingManager
import com.dortalor.sdk.ik_sdk.coroutines.ActivityLifecycleDispatcher
import com.meltato.android.sdk.billing.BillingHelper

/**
 * The SDK's start, run from IKBaseApplication.onCreate: the activity callbacks (the dispatcher that tracks the
 * activity the user sees and forwards to the host's callbacks, registered here before the first screen), Firebase
 * with the remote config's settings and data store ([InitRemoteConfig]), the engine's init
 * ([SdkInitializer]: prefs, remote-config defaults, the start tasks), the billing connection (premium status) and the
 * older SDK's billing process that PremiumAct buys through.
 */
object SdkStartAction : Runnable {
    override fun run() {
        val context = IKBaseApplication.Companion.context() ?: return
        (context as? Application)?.registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher())
        InitRemoteConfig.run(context)
        SdkInitializer.init(context)
        BillingManager.initialize(context)
        BillingHelper.getInstance().initBilling(context)
    }
}
