/*
 * Acts as a one-shot global layout listener that unregisters itself at the first layout pass and
 * then acts. With key 0, built from a NUIDocView and the observer it was added to, it calls
 * afterShowUI. With key 1, built from an ObjectRef holding the observer and a NUIDocViewXls, it
 * passes the keyboard state to the doc view, runs and clears any pending keyboard runnable, then
 * forces a layout.
 */
package com.dravetec.pdf.editor

import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

/* key selects which layout action this listener performs */
class LayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    val key: Int
    val objectRef: Any?
    val owner: NUIDocView
    val shown: Boolean

    constructor(ref: Ref.ObjectRef<*>, xls: NUIDocViewXls, shown: Boolean) {
        key = 1
        objectRef = ref
        owner = xls
        this.shown = shown
    }

    constructor(owner: NUIDocView, observer: ViewTreeObserver, shown: Boolean) {
        key = 0
        this.owner = owner
        objectRef = observer
        this.shown = shown
    }

    override fun onGlobalLayout() {
        when (key) {
            0 -> {
                (objectRef as ViewTreeObserver).removeOnGlobalLayoutListener(this)
                owner.afterShowUI(shown)
            }
            else -> {
                ((objectRef as Ref.ObjectRef<*>).element as ViewTreeObserver).removeOnGlobalLayoutListener(this)
                val view = owner as NUIDocViewXls
                val docView = view.docView
                if (docView != null) {
                    docView.onShowKeyboard(shown)
                }
                val showHideRunnable = view.mShowHideKeyboardRunnable
                if (showHideRunnable != null) {
                    showHideRunnable.run()
                    view.mShowHideKeyboardRunnable = null
                }
                view.layoutNow()
            }
        }
    }
}
