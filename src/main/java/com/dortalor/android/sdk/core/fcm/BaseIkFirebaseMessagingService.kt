package com.dortalor.android.sdk.core.fcm

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService

/** The app's push-message service: FCM hands every message to [handleIntentSdk], where the app builds its notification. */
abstract class BaseIkFirebaseMessagingService : FirebaseMessagingService() {
    override fun handleIntent(intent: Intent) {
        handleIntentSdk(intent)
    }

    open fun handleIntentSdk(intent: Intent) {
    }

    /** The screen that a tapped push opens; the app names its splash. */
    open fun splashActivityClass(): Class<*>? = null
}
