/*
 * Lists saved signature images and loads each dto.filePath with Glide. A tap reports the dto and
 * its position through callback.onClick, while a long press or the close icon both go to
 * onMoreOptionClick. The same callback is also passed to every SignerItemViewHolder.
 */
package com.sysafen.pdf.nomanland.reader.view.sign.viewholder

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.ItemSignerDto
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSignerItemSignBinding

class FragmentSignerAdapter(
    val listData: ArrayList<ItemSignerDto>,
    val callback:ItemClickListener<ItemSignerDto>
)
    : BaseListAdapter<ItemSignerDto>(listData) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return parent.bindingInflate(R.layout.fragment_signer_item_sign)
    }

    override fun bind(
        holder: BaseViewHolder<out ViewDataBinding>,
        item: ItemSignerDto,
        position: Int
    ) {
        // The dto is read from listData by position rather than taken from item. The size check
        // turns binding past the end into a no-op, for example position 3 when there are three
        // entries.
        if (holder is SignerItemViewHolder && listData.size > position){
            val dto = listData[position]
            val binding = holder.binding
            // The listeners capture dto and position as bound and are replaced on every bind.
            holder.itemView.setOnClickListener { callback.onClick(dto, position) }
            holder.itemView.setOnLongClickListener {
                callback.onMoreOptionClick(dto, position)
                // Returning true marks the long press as handled, so no normal click follows it.
                true
            }
            binding.fragmentSignerItemImgClose.setOnClickListener { callback.onMoreOptionClick(dto, position) }
            // The request is tied to the item view's context and has no size override, unlike the
            // scanner adapters' fixed 150 by 150.
            Glide.with(holder.itemView.context).load(dto.filePath)
                .into(binding.fragmentSignerItemImgSign)
        }
    }

    /**
     * Payload updates make no change to the row.
     */
    override fun bindPayload(
        holder: BaseViewHolder<out ViewDataBinding>,
        item: ItemSignerDto,
        position: Int,
        payload: Any
    ) {

    }

    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<out ViewDataBinding> {
        return SignerItemViewHolder(createBinding(parent,viewType) as FragmentSignerItemSignBinding,callback)
    }
}
