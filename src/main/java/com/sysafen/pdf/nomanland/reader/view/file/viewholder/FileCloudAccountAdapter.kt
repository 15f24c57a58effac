/*
 * Shows a list of cloud accounts, one row per CloudAccDto, with an icon chosen by cloud type, the
 * display name and the email. Every position reports the same view type, so createBinding and
 * getViewHolder always build the account row layout and wrap it in a FileAccountViewHolder. bind
 * reads each row's data from listData by position and sends taps on the row to the
 * SimpleClickListener given to the constructor.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.DetailHomeLayoutType
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileAccountItemListBinding

class FileCloudAccountAdapter(
    val listData: ArrayList<CloudAccDto>,
    val callback: SimpleClickListener<CloudAccDto>
) : BaseListAdapter<Any>(listData) {

    val viewType = DetailHomeLayoutType.LIST_LAYOUT
    /**
     * Returns the LIST_LAYOUT ordinal for every position, so createBinding never reaches its else
     * branch.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType.ordinal
    }

    override fun bind(holder: BaseViewHolder<*>, item: Any, position: Int) {
        val value = item as CloudAccDto
        (holder as? FileAccountViewHolder)?.let { dHolder ->
            if (listData.size > position) {
                // The row is read from listData rather than from the item argument, and a position
                // at or past listData.size leaves the row showing what it was last bound to.
                listData[position].let { data ->
                    val binding = dHolder.binding
                    // Icon depends on which cloud service the account belongs to
                    when (data.cloudType) {
                        // cloudType is compared with each CloudDriveType's value, and a type that
                        // matches neither branch sets no image, so a recycled view keeps the icon
                        // from the row it showed before.
                        CloudDriveType.GOOGLE_DRIVE.value -> {
                            binding.itemCloudImage.setImageResource(R.drawable.ic_google_drive)
                        }

                        CloudDriveType.ONE_DRIVE.value -> {
                            binding.itemCloudImage.setImageResource(R.drawable.sodk_icon_cloud_onedrive)
                        }
                    }
                    binding.itemCloudTitle.text = data.displayName
                    binding.itemCloudDes.text = data.email
                    // The callback gets the position captured when this row was bound, not the
                    // holder's current position, so the value stays the same until the row is
                    // bound again.
                    binding.itemCloudParent.setOnClickListener {
                        callback.onClick(data, position)
                    }
                }
            }
        }
    }

    override fun bindPayload(holder: BaseViewHolder<*>, item: Any, position: Int, payload: Any) {
        val value = item as CloudAccDto
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return when (viewType) {
            DetailHomeLayoutType.LIST_LAYOUT.ordinal -> {
                parent.bindingInflate(
                    R.layout.file_account_item_list
                )
            }

            else -> {
                parent.bindingInflate(
                  R.layout.file_account_item_list
                )
            }
        }
    }


    /**
     * The cast to FileAccountItemListBinding depends on createBinding inflating
     * file_account_item_list for every view type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getViewHolder(parent: ViewGroup, layout: Int): BaseViewHolder<ViewDataBinding> =
        FileAccountViewHolder(
            createBinding(parent, layout) as FileAccountItemListBinding,
            callback
        ) as BaseViewHolder<ViewDataBinding>

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

}
