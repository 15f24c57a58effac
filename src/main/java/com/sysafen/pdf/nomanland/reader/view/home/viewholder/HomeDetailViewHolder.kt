/*
 * A RecyclerView holder for one list file row; it keeps the ItemClickListener that the adapter's
 * bind calls for click, favourite and more-option events.
 */
package com.sysafen.pdf.nomanland.reader.view.home.viewholder

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.HomeDetailItemListBinding

class HomeDetailViewHolder(
    binding: HomeDetailItemListBinding,
    val callback : ItemClickListener<FileDocDto>
) : BaseViewHolder<HomeDetailItemListBinding>(binding)
