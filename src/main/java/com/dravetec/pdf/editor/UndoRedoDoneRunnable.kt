/*
 * Runnable for after an undo or redo: classId 0 calls afterRedo, any other value calls afterUndo,
 * and both then refresh the UI.
 */
package com.dravetec.pdf.editor

class UndoRedoDoneRunnable(
    private val view: DocView,
    private val pdf: NUIDocViewPdf,
    private val classId: Int
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                view.afterRedo()
                pdf.updateUIAppearance()
            }
            else -> {
                view.afterUndo()
                pdf.updateUIAppearance()
            }
        }
    }
}
