package com.dortalor.android.sdk.widgets

import com.google.ik_sdk.coroutines.launchCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal fun restartAutoReload(
    jobRef: Ref.ObjectRef<Job?>,
    core: IKWidgetAdViewCore,
    intervalMillis: Long,
) {
    // The old job is cancelled before its reference is overwritten and lost.
    jobRef.element?.cancel()
    jobRef.element = core.scope.launchCoroutine {
        core.checkReload(intervalMillis)
    }
}
