/*
 * A click listener that runs an optional action first, then closes part of a BaseViewHeader.
 */
package com.sysafen.pdf.nomanland.reader.base.header

import android.view.View
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener

class CloseEditModeListener(
    private val action: CommonAction?,
    private val header: BaseViewHeader,
    private val classId: Int
    ) : OnSClickListener() {
    override fun onSingleClick(v: View?) {
        // classId 0 hides the edit-mode bar. Any other value leaves search mode.
        when(classId){
            0 -> {
                action?.action?.invoke()
                header.setVisibleEditModeLayout(false)
            } else -> {
                action?.action?.invoke()
                header.showSearchMode(false)
            }
        }

    }
}
