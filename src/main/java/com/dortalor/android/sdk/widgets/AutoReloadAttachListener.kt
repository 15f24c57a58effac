/*
 * Waits until the view attaches to a window, then launches core.checkReload on the UI scope and
 * stores the job in the shared reference that restartAutoReload also replaces.
 */
package com.dortalor.android.sdk.widgets

import android.view.View
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class AutoReloadAttachListener(
    private val view: View,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val core: IKWidgetAdViewCore,
    private val intervalMillis: Long,
) : View.OnAttachStateChangeListener {

    // One-shot: once attached, replace any running reload job with a new one.
    override fun onViewAttachedToWindow(v: View) {
        // Unregistering first keeps later attachments from launching another job.
        view.removeOnAttachStateChangeListener(this)
        jobRef.element?.cancel()
        jobRef.element = core.uiScope.launch {
            core.checkReload(intervalMillis)
        }
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
