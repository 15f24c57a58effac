/*
 * Shows or hides an image item's selection overlay by asking the supplied isSelected predicate
 * about the item's string.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemImageBinding
import com.sysafen.pdf.nomanland.reader.base.ItemAdapterListener

class ImageViewHolder(
    binding: ItemImageBinding,
    val isSelected: (String) -> Boolean
) : BaseViewHolder<ItemImageBinding>(binding) {

    var callback: ItemAdapterListener<String>? = null

    fun bindPayload(data: String) {
        // The cover and the check mark follow the same predicate result, so they are shown or
        // hidden together and never get out of step.
        if (isSelected.invoke(data)) {
            binding.run{
                this as ItemImageBinding
                cover.visible()
                ivCheck.visible()
            }
        } else {
            binding.run {
                this as ItemImageBinding
                ivCheck.gone()
                cover.gone()
            }
        }
    }

}
