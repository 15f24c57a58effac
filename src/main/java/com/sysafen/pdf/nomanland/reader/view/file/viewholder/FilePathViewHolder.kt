package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemPathBinding

/**
 * The callback receives the tapped path pair and its position.
 */
class FilePathViewHolder(
    binding: ItemPathBinding,
    val callback: ((Pair<String, String>, Int) -> Unit)?,
) : BaseViewHolder<ItemPathBinding>(binding)
