/*
 * Handles long presses for four kinds of list rows. It casts the two untyped arguments according
 * to classId and then calls the more-option action on the holder's callback. Argument order
 * differs by case: for 0 the document comes first, and for every other case the holder comes
 * first.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import android.view.View
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.ItemSignerDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.view.home.viewholder.HomeDetailGridViewHolder
import com.sysafen.pdf.nomanland.reader.view.home.viewholder.HomeDetailViewHolder
import com.sysafen.pdf.nomanland.reader.view.sign.viewholder.SignerItemViewHolder

// Shared long-click handler; classId selects which pair of arguments is used and how.
class FileDriveLongClickListener(
    private val classId: Int,
    private val first: Any,
    private val second: Any,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (classId) {
            0 -> {
                val document = first as MyCloudDocument
                val viewHolder = second as FileDriveViewHolder
                // A Google Drive folder gets no more-option action, but the press is still
                // consumed.
                if (!document.isGGDriveFolder) {
                    viewHolder.callback.onMoreOptionClick(document, viewHolder.adapterPosition)
                }
            }
            1 -> {
                val viewHolder = first as HomeDetailGridViewHolder
                val document = second as FileDocDto
                viewHolder.callback.onMoreOptionClick(document, viewHolder.adapterPosition)
            }
            2 -> {
                val viewHolder = first as HomeDetailViewHolder
                val document = second as FileDocDto
                viewHolder.callback.onMoreOptionClick(document, viewHolder.adapterPosition)
            }
            else -> {
                // Any classId other than 0, 1 or 2 lands here. This case reports layoutPosition
                // instead of adapterPosition, and the casts throw if the arguments are of other
                // types.
                val viewHolder = first as SignerItemViewHolder
                val document = second as ItemSignerDto
                viewHolder.callback.onMoreOptionClick(document, viewHolder.layoutPosition)
            }
        }
        // Returning true consumes every long press, so no ordinary click fires after it.
        return true
    }
}
