/*
 * Reloads the core's ad with zero delay and ignores the result argument.
 */
package com.dortalor.android.sdk.widgets

internal class ReloadAdState(private val core: IKWidgetAdViewCore) {

    suspend fun invokeSuspend(result: Any) = core.reloadAd(0L)

}
