/*
 * Keeps a local file or folder row binding and its callback for FileLocalAdapter's bind and for
 * FileLocalClickListener.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderItemListBinding

/**
 * mBinding is exposed so bind can set the row's icon, name, date and size.
 */
class FileLocalViewHolder(
    val mBinding: FileFolderItemListBinding,
    val callback: SimpleClickListener<FileDocDto>,
) : BaseViewHolder<FileFolderItemListBinding>(mBinding)
