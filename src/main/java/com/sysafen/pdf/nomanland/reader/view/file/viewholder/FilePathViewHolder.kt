package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemPathBinding

/**
 * The callback receives this holder along with the MyCloudDocument it concerns.
 */
class FilePathViewHolder(
    binding: ItemPathBinding,
    val callback: (BaseViewHolder<*>, MyCloudDocument) -> Unit,
) : BaseViewHolder<ItemPathBinding>(binding)
