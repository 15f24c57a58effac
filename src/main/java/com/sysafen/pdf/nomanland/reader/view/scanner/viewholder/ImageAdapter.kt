/*
 * Shows image paths as 150 by 150 Glide thumbnails and marks selected ones with a cover and a
 * check mark. The selection state is kept outside this adapter: isSelected is asked each time a
 * row is bound. Tapping the image goes through the holder's callback, which runs onItemClick first
 * and then asks the holder to rebind that item through its own bindPayload.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ItemAdapterListener
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemImageBinding

class ImageAdapter(
    val listData:ArrayList<String>,
    val onItemClick:(item:String)-> Unit,
    val isSelected:(item:String)-> Boolean,
    )  : BaseListAdapter<String>(listData) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return parent.bindingInflate(R.layout.item_image)
    }

    /**
     * A partial update skips the Glide reload and passes only the item to the holder; the payload
     * value is ignored.
     */
    override fun bindPayload(
        holder: BaseViewHolder<out ViewDataBinding>,
        item: String,
        position: Int,
        payload: Any
    ) {
        if (holder is ImageViewHolder) {
            holder.bindPayload(item)
        }
    }

    override fun bind(holder: BaseViewHolder<out ViewDataBinding>, item: String, position: Int) {
        if (holder is ImageViewHolder) {
            val binding = holder.binding
            // override fixes the decoded size at 150 by 150 pixels, and the gray colour shows
            // until the image arrives.
            Glide.with(binding.ivImg)
                .setDefaultRequestOptions(RequestOptions())
                .load(item)
                .override(150, 150)
                .placeholder(R.color.text_gray)
                .into(binding.ivImg)
            // Selected images show the cover overlay and the check mark
            if (holder.isSelected(item)) {
                binding.cover.visible()
                binding.ivCheck.visible()
            } else {
                binding.ivCheck.gone()
                binding.cover.gone()
            }
            // The tap goes through the callback that getViewHolder sets, not straight to
            // onItemClick, so the holder's rebind also runs; if callback were null the tap would
            // do nothing.
            binding.ivImg.setOnClickListener { holder.callback?.onClick(item) }
        }
    }

    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<out ViewDataBinding> {
        // Each holder gets the isSelected lambda so it can check selection again by itself. The
        // callback calls onItemClick before bindPayload so that any change onItemClick makes is
        // already in place when the holder rebinds.
        return ImageViewHolder(createBinding(parent,viewType) as ItemImageBinding,isSelected).apply {
            callback = object :ItemAdapterListener<String>{
                override fun onClick(item: String) {
                    onItemClick(item)
                    bindPayload(item)
                }
            }
        }
    }

}
