package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileAccountItemListBinding
import com.sysafen.pdf.nomanland.reader.view.file.FileAccountCallback

/**
 * The callback is public so click listeners built outside the holder can reach it.
 */
class FileAccountViewHolder(
    binding: FileAccountItemListBinding,
    val callback: FileAccountCallback,
) : BaseViewHolder<FileAccountItemListBinding>(binding)
