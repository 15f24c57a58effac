/*
 * Holds a selected-image item binding together with onRemoveCallback, a string-taking function
 * supplied by whoever creates the holder.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemImageSelectedBinding

class SelectedImageVH(
    binding: ItemImageSelectedBinding,
    val onRemoveCallback: (String) -> Unit
) : BaseViewHolder<ItemImageSelectedBinding>(binding)
