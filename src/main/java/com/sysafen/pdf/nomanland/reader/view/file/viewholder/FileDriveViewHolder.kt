/*
 * Keeps a drive row binding with the ItemClickListener that FileDriveClickListener and
 * FileDriveLongClickListener call.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderItemListBinding
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument

/**
 * The binding goes only to BaseViewHolder; callback stays public for the listeners.
 */
class FileDriveViewHolder(
    binding: FileFolderItemListBinding,
    val callback: ItemClickListener<MyCloudDocument>,
) : BaseViewHolder<FileFolderItemListBinding>(binding)
