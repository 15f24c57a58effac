package com.dortalor.android.sdk.format.splash

/** The splash screen's ad; the first ad itself is loaded and shown through config2.p0 (preload, then p0.a_3 show). */
class IKSplashAd
