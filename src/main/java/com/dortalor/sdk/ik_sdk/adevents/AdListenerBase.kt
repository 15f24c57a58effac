package com.dortalor.sdk.ik_sdk.adevents

/** Holds the listener that hears a shown ad's events; subclasses add what they forward themselves. */
abstract class AdListenerBase {
    var listener: AdEventListener? = null
}
