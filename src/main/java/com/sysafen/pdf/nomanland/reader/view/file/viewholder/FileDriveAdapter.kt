/*
 * Shows the files and folders of a cloud drive listing, one row per MyCloudDocument. bind picks
 * the row icon in one of three ways. Folders get a folder icon and their detail and option views
 * are hidden. Supported files get a bundled icon chosen by file name. Other files get an image
 * that Glide loads from a web address built from the MIME type. bind then fills in the name,
 * modification date and size, and attaches click, long-click and option-button listeners that wrap
 * the holder and the item. Every view type inflates the same folder-item layout, which is wrapped
 * in a FileDriveViewHolder together with the ItemClickListener.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.bumptech.glide.Glide
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.extension.bytesToHuman
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.base.utils.isDocFile
import com.sysafen.pdf.nomanland.reader.base.utils.isExcelFile
import com.sysafen.pdf.nomanland.reader.base.utils.isPdfFile
import com.sysafen.pdf.nomanland.reader.base.utils.isSlideFile
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderItemListBinding

import java.text.SimpleDateFormat
import java.util.Date

class FileDriveAdapter(
    val listData: ArrayList<MyCloudDocument>,
    val callback: ItemClickListener<MyCloudDocument>
) : BaseListAdapter<Any>(listData) {

    override fun bind(holder: BaseViewHolder<*>, item: Any, position: Int) {
        val value = item as MyCloudDocument
        (holder as? FileDriveViewHolder)?.let { dHolder ->
            if (listData.size > position) {
                listData[position].let { data ->
                    val binding = dHolder.binding
                    // Cancels any Glide request still tied to this recycled image view before a
                    // new icon is set. Without this, a MIME-type image requested for an earlier
                    // row could finish later and replace the icon set below.
                    Glide.with(binding.fileItemFolderName).clear(binding.fileItemFolderImage)
                    // Folders hide the detail and option views. The other two branches make them
                    // visible again, which a recycled row needs after showing a folder.
                    if (data.isFolder) {
                        binding.fileItemFolderImage.setImageResource(R.drawable.ic_folder)
                        binding.fileItemFolderDetail.gone()
                        binding.fileItemFolderOption.gone()
                    } else if (data.isSupportedFile()) {
                        binding.fileItemFolderOption.visible()
                        binding.fileItemFolderDetail.visible()
                        val fileItemFolderImage = binding.fileItemFolderImage
                        // The name checks run in this order, so a name that passes more than one
                        // gets the first matching icon, and a supported file that passes none gets
                        // the generic icon.
                        if (data.name.isDocFile()) {
                            fileItemFolderImage.setImageResource(R.drawable.ic_file_word)
                        } else if (data.name.isPdfFile()) {
                            fileItemFolderImage.setImageResource(R.drawable.ic_file_pdf)
                        } else if (data.name.isExcelFile()) {
                            fileItemFolderImage.setImageResource(R.drawable.ic_file_excel)
                        } else if (data.name.isSlideFile()) {
                            fileItemFolderImage.setImageResource(R.drawable.ic_file_ppt)
                        } else {
                            fileItemFolderImage.setImageResource(R.drawable.ic_other)
                        }
                    } else {
                        binding.fileItemFolderDetail.visible()
                        binding.fileItemFolderOption.visible()
                        // Unsupported files use the Drive icon for their MIME type
                        Glide.with(binding.fileItemFolderName)
                            .load("https://drive-thirdparty.googleusercontent.com/64/type/" + data.mimeType)
                            .into(binding.fileItemFolderImage)
                    }
                    binding.fileItemFolderName.text = data.name
                    // modifyDate is used as milliseconds since the epoch, as Date.time expects.
                    // For example, 86400000 formats as 02/01/1970 in a UTC time zone, and the
                    // device's default zone is applied.
                    val date = Date()
                    date.time = data.modifyDate
                    binding.fileItemFolderDate.text = SimpleDateFormat("dd/MM/yyyy").format(date) ?: ""
                    // The size is converted to a Float, and bytesToHuman is given 1000 as its
                    // second argument.
                    binding.fileItemFolderSize.text = bytesToHuman(data.size * 1.0f, 1000)
                    // The row-tap and option-button listeners get the same holder and item and
                    // differ only in the integer: 0 for the row and 1 for the option button. The
                    // long-click listener also gets 0.
                    binding.fileItemFolder.setOnClickListener(FileDriveClickListener(dHolder, data, 0))
                    binding.fileItemFolder.setOnLongClickListener(FileDriveLongClickListener(0, data, dHolder))
                    binding.fileItemFolderOption.setOnClickListener(FileDriveClickListener(dHolder, data, 1))
                }
            }
        }
    }

    override fun bindPayload(holder: BaseViewHolder<*>, item: Any, position: Int, payload: Any) {
        val value = item as MyCloudDocument
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return parent.bindingInflate(
            R.layout.file_folder_item_list
        )
    }


    /**
     * The cast to FileFolderItemListBinding depends on createBinding always inflating
     * file_folder_item_list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getViewHolder(parent: ViewGroup, layout: Int): BaseViewHolder<ViewDataBinding> =
        FileDriveViewHolder(createBinding(parent, layout) as FileFolderItemListBinding, callback) as BaseViewHolder<ViewDataBinding>

}
