/*
 * Sends a click on a signer row to the holder's callback, choosing onClick or onMoreOptionClick
 * from the action code fixed at construction.
 */
package com.sysafen.pdf.nomanland.reader.view.sign.viewholder

import android.view.View
import com.sysafen.pdf.nomanland.reader.base.dto.ItemSignerDto

class SignerItemClickListener(
    private val holder: SignerItemViewHolder,
    private val dto: ItemSignerDto,
    private val action: Int
) : View.OnClickListener {

    companion object {
        const val ITEM = 0
        const val MORE_OPTION = 1
    }

    override fun onClick(view: View?) {
        // Any action other than ITEM goes to onMoreOptionClick, not only MORE_OPTION.
        // layoutPosition is read at click time, so it gives the row's current place.
        when (action) {
            ITEM -> {
                holder.callback.onClick(dto, holder.layoutPosition)
            }

            else -> {
                holder.callback.onMoreOptionClick(dto, holder.layoutPosition)
            }
        }
    }

}
