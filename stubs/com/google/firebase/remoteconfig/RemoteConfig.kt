// Stand-in for firebase-config's Kotlin extension (not served): `Firebase.remoteConfig`.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
