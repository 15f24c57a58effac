package com.dortalor.android.sdk

/** The app under test: an Application on the SDK's base, so that the SDK starts as it does under the host's app. */
class SdkTestApp : IKBaseApplication()
