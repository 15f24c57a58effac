/*
 * A suspend action that releases the host only when its shouldRelease flag is set.
 */
package com.dortalor.sdk.ik_sdk.widget

class ReleaseIfNeededLambda(private val host: WidgetAdController): suspend () -> Unit {
    override suspend fun invoke() {
        if (host.shouldRelease) host.release()
    }
}
