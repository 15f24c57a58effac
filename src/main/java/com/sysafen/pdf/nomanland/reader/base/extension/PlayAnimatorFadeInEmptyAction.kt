package com.sysafen.pdf.nomanland.reader.base.extension

/**
 * A no-op () -> Unit singleton for callers that need an empty end action.
 */
object PlayAnimatorFadeInEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
