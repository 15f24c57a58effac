package com.dortalor.android.sdk.widgets

import com.dortalor.sdk.ik_sdk.widget.SdkShowAdListener

/**
 * Subclasses must supply every SdkShowAdListener callback themselves.
 */
abstract class ShowWithDisplayAdViewCoreListener : SdkShowAdListener
