/*
 * Lists filter values as Float items, marks one of them as selected and draws a thumbnail of a
 * shared bitmap for each. bind sets the value text, the selected or plain background and a click
 * listener. When modifiedBitmap is set, bind also starts a 100 by 100 Glide load handed to a
 * target built from the item value. bindPayload redraws only the background. Each FilterViewHolder
 * receives this adapter so that bind can read selectedItem and modifiedBitmap.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemFilterBinding
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate

class FilterAdapter(
    list: ArrayList<Any?>,
    private val onItemClick: (Float) -> Unit
): BaseListAdapter<Any?>(list) {

    /**
     * Position of the highlighted item; -1 matches no position, so nothing starts highlighted.
     */
    var selectedItem = -1
    /**
     * Source image for every thumbnail; while it is null, bind starts no loads.
     */
    var modifiedBitmap : Bitmap ?= null

    override fun bind(holder: BaseViewHolder<*>, data: Any?, position: Int) {
        val item = data as Float
        if (holder is FilterViewHolder) {
            with(holder.binding as ItemFilterBinding) {
                tvValue.text = item.toString()


                // For example, with selectedItem 2 only the row at position 2 gets
                // r8_filter_selected, and all others get r8_filter.
                if (holder.position == holder.adapter.selectedItem) {
                    ivBg.setImageResource(R.drawable.r8_filter_selected)
                } else {
                    ivBg.setImageResource(R.drawable.r8_filter)
                }

                holder.itemView.setOnClickListener(FilterItemClickListener(holder, item))

                if(holder.adapter.modifiedBitmap != null) {
                    // Nothing from these loads is written to Glide's disk cache, and the result
                    // goes to FilterThumbnailTarget together with the item value and this binding.
                    Glide.with(ivFilter)
                        .asBitmap()
                        .load(holder.adapter.modifiedBitmap)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).override(100, 100)
                        .into(FilterThumbnailTarget(item, this))
                }

            }
        }
    }
    /**
     * Payload rebinds touch only the background, so moving the selection starts no new thumbnail
     * load.
     */
    override fun bindPayload(holder: BaseViewHolder<*>, data: Any?, position: Int, payload: Any) {
        val item = data as Float
        if (holder is FilterViewHolder) {
            with(holder.binding as ItemFilterBinding) {

                if (holder.position == holder.adapter.selectedItem) {
                    ivBg.setImageResource(R.drawable.r8_filter_selected)
                } else {
                    ivBg.setImageResource(R.drawable.r8_filter)
                }

            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding = parent.bindingInflate(R.layout.item_filter)

    override fun getViewHolder(parent: ViewGroup, viewType: Int) =
        FilterViewHolder(
            this,
            createBinding(parent, viewType) as ItemFilterBinding,
            { value -> onItemClick(value) }
        )

}
