package com.dortalor.android.sdk.widgets

import com.google.ik_sdk.listener.DisplayAdListener

/**
 * Subclasses must supply every DisplayAdListener callback themselves.
 */
abstract class ShowWithDisplayAdViewCoreListener : DisplayAdListener
