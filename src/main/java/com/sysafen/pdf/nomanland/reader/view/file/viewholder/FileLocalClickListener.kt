/*
 * Reports a tap on a local row to its holder's callback. The holder is cast by classId: 0 means a
 * file or folder row, and anything else means a storage-root row.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import android.view.View
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder

class FileLocalClickListener(
    private val holder: BaseViewHolder<*>,
    private val dto: FileDocDto,
    private val position: Int,
    private val classId: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (classId) {
            // A classId that does not match the holder's type throws ClassCastException here.
            0 -> (holder as FileLocalViewHolder).callback.onClick(dto, position)
            else -> (holder as FileLocalRootViewHolder).callback.onClick(dto, position)
        }
    }
}
