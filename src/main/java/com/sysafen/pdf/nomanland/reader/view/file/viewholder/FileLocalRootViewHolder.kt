/*
 * Keeps a storage-root row binding and its callback, so FileLocalAdapter can fill the row and
 * FileLocalClickListener can report taps.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderRootItemListBinding

/**
 * mBinding is public because the adapter sets the row's name and icon through it.
 */
class FileLocalRootViewHolder(
    val mBinding: FileFolderRootItemListBinding,
    val callback: SimpleClickListener<FileDocDto>,
) : BaseViewHolder<FileFolderRootItemListBinding>(mBinding)
