/*
 * Callback whose a method calls onReloadFile on the doc view, then dismisses the progress dialog
 * only when it is showing and the activity is neither finishing nor destroyed.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import android.app.ProgressDialog
import com.artifex.solib.MuPDFDoc

class ReloadDoneListener(private val pdf: NUIDocViewPdf, private val progressDialog: ProgressDialog): MuPDFDoc.j0 {
    override fun a() {
        pdf.docView?.onReloadFile()

        val activity = pdf.context as Activity?
        if (activity != null && !(activity.isFinishing || activity.isDestroyed)) {
            if (progressDialog.isShowing) progressDialog.dismiss()
        }
    }

}
