/*
 * Table-of-contents listener that enables and tints the TOC button on each reported entry; done
 * does nothing, so with no entries the button is left untouched.
 */
package com.dravetec.pdf.editor

import com.artifex.solib.a_2

class TocButtonEnabler(private val pdf: NUIDocViewPdf): a_2.b_2 {
    override fun done() {

    }

    override fun nextTocEntry(level: Int, page: Int, flags: Int, title: String?, href: String?, x: Float, y: Float) {
        pdf.mTocButton?.setEnabled(true)
        NUIDocView.setButtonColor(
            pdf.mTocButton,
            pdf.resources.getColor(R.color.sodk_editor_header_button_enabled_tint)
        )
    }

}
