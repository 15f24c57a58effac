/*
 * Feeds a horizontal path header list in which every item is a HeaderDto whose type field is also
 * the view type. Each view type inflates the same layout, and bind picks icon, icon-with-path or
 * text display by switching view visibilities. Every row gets a HeaderItemClickListener with id 0,
 * which forwards the row's path to the fragment.
 */
package com.sysafen.pdf.nomanland.reader.base.header

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate


import com.bumptech.glide.Glide
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.HeaderDto
import com.sysafen.pdf.nomanland.reader.base.dto.HeaderType
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemHeaderListBinding

import java.util.ArrayList

class PathHeaderAdapter(
    val listData: ArrayList<Any>,
    val callback: HeaderCallback
) :
    BaseListAdapter<Any>(listData) {

    /**
     * One layout serves every header type; bind decides which of its views show.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return parent.bindingInflate(R.layout.item_header_list)
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return HeaderViewHolder(createBinding(parent, viewType) as ItemHeaderListBinding, callback)
    }

    override fun bind(holder: BaseViewHolder<*>, data: Any, position: Int) {
        val headerDto = data as HeaderDto

        if (holder is HeaderViewHolder) {
            holder.apply {
                val itemData = listData[position] as HeaderDto
                val binding = binding as ItemHeaderListBinding
                binding.itemHeaderContainer.setOnClickListener(
                    HeaderItemClickListener(
                        this,
                        itemData,
                        0
                    )
                )

                // type is compared with enum ordinals, so stored type values must follow
                // HeaderType's declaration order.
                if (itemData.type == HeaderType.TYPE_ICON.ordinal) {
                    Glide.with(binding.root)
                        .load(itemData.icon)
                        .into(binding.itemHeaderIcon)

                    // Because getItemViewType returns the dto type, a recycled holder only returns
                    // to rows of its own type, so these visibility settings are not overwritten by
                    // another type's bind.
                    binding.itemHeaderSpaceStart.visibility = View.VISIBLE
                    binding.itemHeaderIcon.visibility = View.VISIBLE
                    binding.itemHeaderTvTitle.visibility = View.GONE
                } else if (itemData.type == HeaderType.TYPE_ICON_PATH.ordinal) {
                    // This type alone sets a transparent row background, resolving the colour
                    // through the application context.
                    binding.itemHeaderContainer.setBackgroundColor(
                        ContextCompat.getColor(MyApp.context(), R.color.transparent_color)
                    )

                    // Unlike TYPE_ICON, the start spacer's visibility is left as the layout
                    // defines it.
                    Glide.with(binding.root)
                        .load(itemData.icon)
                        .into(binding.itemHeaderIcon)

                    binding.itemHeaderIcon.visibility = View.VISIBLE
                    binding.itemHeaderTvTitle.visibility = View.GONE
                } else {
                    // Any type other than the two icon types shows its title as text and hides the
                    // icon.
                    binding.itemHeaderTvTitle.text = itemData.title

                    binding.itemHeaderIcon.visibility = View.GONE
                    binding.itemHeaderTvTitle.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bindPayload(holder: BaseViewHolder<*>, loadedItem: Any, position: Int, payload: Any) {
        holder.apply {
            loadedItem as HeaderDto
        }
    }

    /**
     * Example: a HeaderDto with type TYPE_ICON.ordinal yields that ordinal, keeping its holders
     * apart from text rows.
     */
    override fun getItemViewType(position: Int): Int {
        return (listData[position] as HeaderDto).type
    }
}
