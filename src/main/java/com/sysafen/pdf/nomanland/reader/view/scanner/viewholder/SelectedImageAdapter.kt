/*
 * Lists the chosen image paths as 150 by 150 thumbnails, each with a remove button that hands its
 * path to onItemRemove. The code here only reports the path and never changes listData itself.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemImageSelectedBinding

class SelectedImageAdapter(
    val listData:ArrayList<String>,
    val onItemRemove:(item:String)-> Unit,
    )  : BaseListAdapter<String>(listData) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return parent.bindingInflate(R.layout.item_image_selected)
    }

    /**
     * Payload updates make no change to the row.
     */
    override fun bindPayload(
        holder: BaseViewHolder<out ViewDataBinding>,
        item: String,
        position: Int,
        payload: Any
    ) {
    }

    override fun bind(holder: BaseViewHolder<out ViewDataBinding>, item: String, position: Int) {
        if (holder is SelectedImageVH) {
            val binding = holder.binding as ItemImageSelectedBinding
            Glide.with(binding.ivImg)
                .setDefaultRequestOptions(RequestOptions())
                .load(item)
                .override(150, 150)
                .placeholder(R.drawable.ic_img_default)
                .into(binding.ivImg)
            // The listener is set again on every bind, so a recycled row reports the path it shows
            // now.
            binding.btnRemove.setOnClickListener { onItemRemove(item) }
        }
    }

    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<out ViewDataBinding> {
        // onItemRemove is also given to the holder, although bind sets the button listener itself.
        return SelectedImageVH(createBinding(parent,viewType) as ItemImageSelectedBinding,onItemRemove)
    }

}
