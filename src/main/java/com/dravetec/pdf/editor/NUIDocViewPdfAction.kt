/*
 * Zero-argument callback that performs one document-view action chosen by classId: 0 shares, 1
 * closes edit mode, 2 finishes editing, and any other value triggers back navigation.
 */
package com.dravetec.pdf.editor

import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

class NUIDocViewPdfAction(private val pdf: NUIDocViewPdf, private val classId: Int): () -> Unit {
    override fun invoke() {
        when(classId) {
            0 -> pdf.onShareButton()

            1 -> pdf.closeEditMode()

            // Leaves edit mode step by step, then reports the save as complete.
            2 -> {
                pdf.mBottomEdit?.gone()
                pdf.mAddBtn?.visible()
                pdf.mEnableEditMode = false
                pdf.mHeaderView?.setVisibleEditModeLayout(false)
                pdf.closeDrawMode()
                pdf.showDialogSaveComplete()
            }

            else -> pdf.onBackPressed()
        }
    }

}
