/*
 * Starts a delayed show once, on the first attach of the view to a window: the listener removes
 * itself before anything else, so later attaches do nothing. When the controller's reloadJob is
 * still active, it logs a skip and launches nothing.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AttachReloadListener(
    private val view: View,
    private val controller: WidgetAdController,
    private val delayMs: Long
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)

        controller.logEvent("autoReload", ReloadStartEvent)
        if (controller.reloadJob?.isActive == true) {
            controller.logEvent("autoReload", ReloadSkipEvent)
            return
        }

        controller.logEvent("autoReload", ReloadBeginEvent)
        // Storing the job in controller.reloadJob lets the active check above see it on the next
        // attach.
        controller.reloadJob = controller.scope.launch(SupervisorJob() + Dispatchers.IO) {
            ShowAfterDelayLambda(controller, delayMs)()
        }
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
