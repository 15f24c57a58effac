// Stand-in for Firebase's Kotlin entry object (firebase-common-ktx, not served): the receiver of the
// `Firebase.remoteConfig` extension.
package com.google.firebase

object Firebase
