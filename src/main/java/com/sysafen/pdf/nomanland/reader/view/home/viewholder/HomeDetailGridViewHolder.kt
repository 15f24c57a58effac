/*
 * A RecyclerView holder for one grid file row, carrying the parent ViewGroup and the
 * ItemClickListener that the adapter's bind uses for click callbacks.
 */
package com.sysafen.pdf.nomanland.reader.view.home.viewholder

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import android.view.ViewGroup
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.HomeLayoutDetailItemGridBinding

class HomeDetailGridViewHolder(
    val parent : ViewGroup,
    binding: HomeLayoutDetailItemGridBinding,
    val callback : ItemClickListener<FileDocDto>
) : BaseViewHolder<HomeLayoutDetailItemGridBinding>(binding)
