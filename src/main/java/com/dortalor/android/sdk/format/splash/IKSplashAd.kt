package com.dortalor.android.sdk.format.splash

/** The splash screen's ad; the first ad itself is loaded and shown through config2.SplashFirstAd (preload, then SplashFirstAd.Display.show). */
class IKSplashAd
