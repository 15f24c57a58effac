/*
 * Click listener for the document view's edit controls: classId 0 runs the delete action, and any
 * other value logs a push_add event and opens the in-file tool dialog.
 */
package com.dravetec.pdf.editor

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.view.dialog.InFileToolDialog

class NUIDocViewPdfEditClickListener(private val pdf: NUIDocViewPdf, private val classId: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when(classId) {
            0 -> {
                pdf.pdfDocView
                pdf.onDeleteButton()
            }

            else -> {
                TrackingCustom.trackingReaderAction(pdf.context, "push_add", pdf.fileType, pdf.extension)
                val dialog = InFileToolDialog()
                // The chosen option comes back through a value handler with classId 1, and the
                // show call below requires the context to be an AppCompatActivity.
                dialog.action = NUIDocViewPdfValueHandler(pdf, 1)
                dialog.show((pdf.context as AppCompatActivity).supportFragmentManager)
            }
        }
    }

}
