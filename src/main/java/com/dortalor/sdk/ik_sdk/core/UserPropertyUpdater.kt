package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.IKSdkController
import com.dortalor.sdk.ik_sdk.io.SdkPrefs

/**
 * STORE THE USER PROPERTY TYPE, THEN FETCH NEW REMOTE CONFIG DATA
 */
internal class UserPropertyUpdater(private val prefix: String, private val suffix: String) {
    suspend operator fun invoke() {
        // JOINED WITH AN UNDERSCORE, E.G. "A" AND "B" GIVE "A_B".
        val propertyType = "${prefix}_$suffix"

        SdkPrefs.putStringAsync("iksdk_user_property_type", propertyType)

        // THE OUTCOME OF THIS FETCH IS DISCARDED.
        IKSdkController.fetchNewRemoteConfigData(RemoteConfigCallbackAdapter(EmptyRemoteConfigCallback()))
    }
}
