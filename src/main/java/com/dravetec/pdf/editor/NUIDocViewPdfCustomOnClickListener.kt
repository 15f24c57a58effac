/*
 * Click listener that ignores every click, since its onClick body is empty.
 */
package com.dravetec.pdf.editor

import android.view.View

class NUIDocViewPdfCustomOnClickListener: View.OnClickListener {
    override fun onClick(view: View) { }

}
