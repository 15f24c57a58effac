/*
 * Drives one RecyclerView list in one of three modes fixed by classId: album names, cloud accounts
 * or image thumbnails. getViewHolder, createBinding and bind each branch on the same classId, so
 * the layout, the holder class and the casts of the two untyped callback fields line up for a
 * given adapter. In album mode a tap reports the album path and label, and in account mode it
 * reports the tapped CloudAccDto. In image mode a tap calls the selection callback and requests a
 * payload rebind of that row, which bindPayload forwards to the ImageViewHolder.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.DetailHomeLayoutType
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import com.sysafen.pdf.nomanland.reader.base.ItemAdapterListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileAccountItemListBinding
import com.sysafen.pdf.nomanland.reader.databinding.ItemAlbumBinding
import com.sysafen.pdf.nomanland.reader.databinding.ItemImageBinding
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileAccountViewHolder
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import java.io.File

class AlbumAdapter : BaseListAdapter<Any?> {

    /**
     * Both callbacks are stored as Any because their function type depends on classId. The caller
     * must pass lambdas matching the mode, since every use casts them to that mode's type.
     */
    private val isItemSelected: Any
    private val onItemClick: Any

    // 0 lists albums, 1 lists cloud accounts, any other value lists images
    private val classId: Int
    /**
     * Kept alongside the base list so account mode can read the item at a position directly.
     */
    val listData: ArrayList<Any?>

    constructor(
        listData: ArrayList<Any?>,
        isItemSelected: Function1<*, *>,
        onItemClick: Function<*>,
        classId: Int
    ) : super(listData) {
        this.classId = classId
        this.listData = listData
        this.isItemSelected = isItemSelected
        this.onItemClick = onItemClick
    }

    /**
     * Account-mode constructor: classId is fixed at 1, and onItemClick holds the layout type
     * LIST_LAYOUT instead of a callback, which getItemViewType reads back.
     */
    constructor(
        listData: ArrayList<Any?>,
        isItemSelected: (CloudAccDto) -> Unit
    ) : super(listData) {
        classId = 1
        this.listData = listData
        this.isItemSelected = isItemSelected
        this.onItemClick = DetailHomeLayoutType.LIST_LAYOUT
    }


    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        when(classId){
            0 -> AlbumViewHolder(
                createBinding(parent, viewType) as ItemAlbumBinding,
                isItemSelected as (String) -> Boolean
            ) { path, name ->
                (onItemClick as (String, String) -> Unit).invoke(path, name)
            }
            1 -> FileAccountViewHolder(
                createBinding(parent, viewType) as FileAccountItemListBinding
            ) { account, _ -> (isItemSelected as (CloudAccDto) -> Unit).invoke(account) }
            else -> {
                // In image mode the roles differ from album mode: onItemClick is handed to the
                // holder as a String-to-Boolean predicate, while isItemSelected is the action
                // called on a tap.
                val holder = ImageViewHolder(
                    createBinding(parent, viewType) as ItemImageBinding,
                    onItemClick as (String) -> Boolean
                )
                holder.callback = object : ItemAdapterListener<String> {
                    override fun onClick(item: String) {
                        (isItemSelected as (String) -> Unit).invoke(item)
                        // Asks RecyclerView to rebind only this row with the path as payload,
                        // which this adapter handles in bindPayload rather than in bind.
                        notifyItemChanged(holder.adapterPosition, item)
                    }
                }
                holder
            }
        }

    //region @override

    override fun bind(holder: BaseViewHolder<*>, data: Any?, position: Int) {
        when(classId){
            0 -> {
                val uri = data as String
                if (holder is AlbumViewHolder) {
                    with(holder.binding as ItemAlbumBinding) {
                        // A blank path stands for the entry covering all images and is labelled
                        // with the all_image string. Otherwise the last path segment is the label;
                        // for example, "/storage/DCIM/Camera" shows "Camera".
                        val name = if (uri.isNotBlank()) {
                            File(uri).name
                        } else {
                            root.context.getString(R.string.all_image)
                        }
                        itemAlbumTag.text = name
                        itemAlbumTag.isSelected = holder.isItemSelected(uri)
                        itemAlbumTag.setOnClickListener {
                            // The click sends the displayed label, so the all-images entry reports
                            // its localized text together with a blank path.
                            holder.onItemClick(uri,itemAlbumTag.text.toString())
                        }
                    }
                }
            }
            1 -> {
                val item = data as CloudAccDto
                if (holder is FileAccountViewHolder) {
                    // The account is read from listData by position rather than from data, and the
                    // size check skips binding when the position is past the end of that list.
                    if (listData.size > position) {
                        val account = listData[position] as CloudAccDto
                        with(holder) {
                            val itemBinding = holder.binding as FileAccountItemListBinding
                            itemBinding.itemCloudImage.apply {
                                // Only Google Drive and OneDrive set an icon; any other cloud type
                                // leaves the image unchanged.
                                when (account.cloudType) {
                                    CloudDriveType.GOOGLE_DRIVE.value -> {
                                        setImageResource(R.drawable.ic_google_drive)
                                    }

                                    CloudDriveType.ONE_DRIVE.value -> {
                                        setImageResource(R.drawable.sodk_icon_cloud_onedrive)
                                    }
                                }
                            }
                            itemBinding.itemCloudTitle.text = account.displayName
                            itemBinding.itemCloudDes.text = account.email
                            itemBinding.itemCloudParent.setOnClickListener {
                                (isItemSelected as (CloudAccDto) -> Unit).invoke(account)
                            }
                        }
                    }
                }
            }
            else -> {
                val uri = data as String
                if (holder is ImageViewHolder) {
                    with(holder.binding as ItemImageBinding) {
                        // Thumbnails are decoded at 150 by 150 pixels, with a gray placeholder
                        // shown while loading.
                        Glide.with(ivImg).setDefaultRequestOptions(RequestOptions())
                            .load(uri).override(150, 150)
                            .placeholder(R.color.text_gray)
                            .into(ivImg)

                        // The cover and the check mark are both shown or both hidden, following
                        // the holder's selection test for this path.
                        if (holder.isSelected(uri)) {
                            cover.visible()
                            ivCheck.visible()
                        } else {
                            ivCheck.gone()
                            cover.gone()
                        }
                        ivImg.setOnClickListener {
                            holder.callback?.onClick(uri)
                        }
                    }
                }
            }
        }

    }

    override fun bindPayload(holder: BaseViewHolder<*>, data: Any?, position: Int, payload: Any) {
        when(classId) {
            // Album and account rows ignore payload rebinds; only image rows update.
            0 -> {}
            1 -> {}
            else -> {
                val uri = data as String
                if (holder is ImageViewHolder) {
                    holder.bindPayload(uri)
                }
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return when (classId) {
            0 -> parent.bindingInflate(R.layout.item_album)
            1 -> if (viewType == DetailHomeLayoutType.LIST_LAYOUT.ordinal) {
                parent.bindingInflate(R.layout.file_account_item_list)
            } else {
                parent.bindingInflate(R.layout.file_account_item_list)
            }
            else -> {
                parent.bindingInflate(R.layout.item_image)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when(classId) {
            // In account mode the view type is the ordinal of the layout type kept in onItemClick,
            // which createBinding compares with LIST_LAYOUT.
            1 -> (onItemClick as DetailHomeLayoutType).ordinal
            else -> super.getItemViewType(position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (classId) {
            1 -> super.onAttachedToRecyclerView(recyclerView)
            else -> super.onAttachedToRecyclerView(recyclerView)
        }
    }


//endregion

}
