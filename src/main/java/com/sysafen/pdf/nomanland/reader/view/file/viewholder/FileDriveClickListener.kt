/*
 * Forwards a tap on a drive row to the holder's callback: classId 0 means a plain click, and any
 * other value means a more-option click.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import android.view.View
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument

class FileDriveClickListener(
    private val holder: FileDriveViewHolder,
    private val document: MyCloudDocument,
    private val classId: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (classId) {
            // The position is read from adapterPosition when the row is tapped, not when it is
            // bound.
            0 -> holder.callback.onClick(document, holder.adapterPosition)
            else -> holder.callback.onMoreOptionClick(document, holder.adapterPosition)
        }
    }
}
