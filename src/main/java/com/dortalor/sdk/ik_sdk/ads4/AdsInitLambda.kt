/*
 * Wraps AdManager.initAds, called with the receiver string, in a suspend block.
 */
package com.dortalor.sdk.ik_sdk.ads4

import kotlinx.coroutines.CoroutineScope

private val String.initAction: suspend CoroutineScope.() -> Any? get() = { AdManager.initAds(this@initAction) }
