/*
 * Pairs a cloud-account row binding with the SimpleClickListener that reports that row's
 * CloudAccDto events.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileAccountItemListBinding
import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto

/**
 * The binding goes straight to BaseViewHolder; only callback is kept as a public property.
 */
class FileAccountViewHolder(
    binding: FileAccountItemListBinding,
    val callback: SimpleClickListener<CloudAccDto>,
) : BaseViewHolder<FileAccountItemListBinding>(binding)
