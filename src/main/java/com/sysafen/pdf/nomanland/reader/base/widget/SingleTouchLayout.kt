package com.sysafen.pdf.nomanland.reader.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Root of the base fragment: passes on one finger only, so a second pointer can't press a second
 * item while the first is down.
 */
class SingleTouchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN || ev.getPointerId(ev.actionIndex) != 0) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
