package com.dortalor.android.sdk.listener.pub;

/** The host's listener of a start without splash ad; its callers (the NoneSplashAdTask*) call none of its members. */
public interface IKNoneSplashAdListener {
}
