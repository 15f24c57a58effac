/*
 * Cancels any reload job held in the shared reference, then stores a new job running
 * core.checkReload on the UI scope.
 */
package com.dortalor.android.sdk.widgets

import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal fun restartAutoReload(
    jobRef: Ref.ObjectRef<Job?>,
    core: IKWidgetAdViewCore,
    intervalMillis: Long,
) {
    jobRef.element?.cancel()
    jobRef.element = core.uiScope.launch {
        core.checkReload(intervalMillis)
    }
}
