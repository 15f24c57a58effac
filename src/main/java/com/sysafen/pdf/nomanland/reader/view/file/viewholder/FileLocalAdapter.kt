/*
 * Fills a local file list in one of two layouts, fixed at construction by isRoot: storage-root
 * rows, or folder and file rows with an icon, date and size. getViewHolder builds the matching
 * holder through createBinding. bind fills that holder from the FileDocDto at its position. Each
 * row gets a FileLocalClickListener that reports taps to the shared SimpleClickListener. Every
 * item must be a FileDocDto.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.extension.bytesToHuman
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.isDocFile
import com.sysafen.pdf.nomanland.reader.base.utils.isExcelFile
import com.sysafen.pdf.nomanland.reader.base.utils.isHangulFile
import com.sysafen.pdf.nomanland.reader.base.utils.isPdfFile
import com.sysafen.pdf.nomanland.reader.base.utils.isSlideFile
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderItemListBinding
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderRootItemListBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class FileLocalAdapter(
    val listData: ArrayList<*>,
    private val callback: SimpleClickListener<FileDocDto>,
    private val isRoot: Boolean,
) : BaseListAdapter<Any>(listData) {
    override fun bind(
        holder: BaseViewHolder<*>,
        item: Any,
        position: Int,
    ) {
        // The cast throws for any other item type. After it, rows are still read from listData by
        // position rather than from item.
        item as FileDocDto
        when (holder) {
            is FileLocalViewHolder -> {
                val doc = listData[position] as FileDocDto
                val file = File(doc.path)
                val mBinding = holder.mBinding
                // Directories hide the detail view, and holders are reused, so the file branch
                // must make that view visible again.
                if (file.isDirectory) {
                    mBinding.fileItemFolderImage.setImageResource(R.drawable.ic_folder)
                    mBinding.fileItemFolderDetail.gone()
                    mBinding.fileItemFolderOption.gone()
                } else {
                    mBinding.fileItemFolderDetail.visible()
                    // The first matching name check wins, so a name that passes several checks
                    // gets the earlier icon; names that match none get ic_other.
                    when {
                        doc.name.isDocFile() -> mBinding.fileItemFolderImage.setImageResource(R.drawable.ic_file_word)
                        doc.name.isPdfFile() -> mBinding.fileItemFolderImage.setImageResource(R.drawable.ic_file_pdf)
                        doc.name.isExcelFile() -> mBinding.fileItemFolderImage.setImageResource(R.drawable.ic_file_excel)
                        doc.name.isSlideFile() -> mBinding.fileItemFolderImage.setImageResource(R.drawable.ic_file_ppt)
                        doc.name.isHangulFile() -> mBinding.fileItemFolderImage.setImageResource(R.drawable.ic_file_hwp)
                        else -> mBinding.fileItemFolderImage.setImageResource(R.drawable.ic_other)
                    }
                }
                mBinding.fileItemFolderName.text = doc.name
                mBinding.fileItemFolderDate.text =
                    Date().apply { time = file.lastModified() }.let {
                        SimpleDateFormat("dd/MM/yyyy").format(it)
                    } ?: ""
                // The length is passed as a Float with a unit step of 1000.
                mBinding.fileItemFolderSize.text = bytesToHuman(
                    file.length() * 1.0f,
                    1000
                )
                // The option view is hidden on every row, files included, so local rows show no
                // more-option control.
                mBinding.fileItemFolderOption.gone()
                // classId 0 makes FileLocalClickListener cast to FileLocalViewHolder; the
                // bind-time position is captured, not looked up on tap.
                holder.itemView.setOnClickListener(
                    FileLocalClickListener(
                        holder,
                        doc,
                        position,
                        0
                    )
                )
            }
            is FileLocalRootViewHolder -> {
                val doc = listData[position] as FileDocDto
                val mBinding = holder.mBinding
                mBinding.fileItemFolderName.text = doc.name
                // The SD-card row is recognised only when its name equals the localized
                // storage_sd_card string exactly.
                if (doc.name == holder.itemView.context.getString(R.string.storage_sd_card)) {
                    mBinding.fileItemIcon.setImageResource(R.drawable.ic_sdcard)
                } else {
                    mBinding.fileItemIcon.setImageResource(R.drawable.ic_local_storage)
                }
                // classId 1 selects the FileLocalRootViewHolder cast in FileLocalClickListener.
                holder.itemView.setOnClickListener(
                    FileLocalClickListener(
                        holder,
                        doc,
                        position,
                        1
                    )
                )
            }
        }
    }

    override fun bindPayload(
        holder: BaseViewHolder<*>,
        item: Any,
        position: Int,
        payload: Any,
    ) {
        item as FileDocDto
    }

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int,
    ): ViewDataBinding {
        // viewType is ignored; isRoot alone picks the layout, and the non-null assertion throws if
        // inflation yields null.
        return if (isRoot) {
            parent.bindingInflate<ViewDataBinding>(
                R.layout.file_folder_root_item_list,
            )!!
        } else {
            parent.bindingInflate<ViewDataBinding>(
                R.layout.file_folder_item_list,
            )!!
        }
    }

    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<*> {
        // These casts rely on createBinding branching on the same isRoot, so the two methods must
        // stay in step.
        return if (isRoot) {
            FileLocalRootViewHolder(
                createBinding(parent, viewType) as FileFolderRootItemListBinding,
                callback
            )
        } else {
            FileLocalViewHolder(
                createBinding(parent, viewType) as FileFolderItemListBinding,
                callback
            )
        }
    }
}
