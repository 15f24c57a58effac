/*
 * Carries a header row's binding plus the HeaderCallback that HeaderItemClickListener uses to
 * reach the owning fragment.
 */
package com.sysafen.pdf.nomanland.reader.base.header


import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemHeaderListBinding

class HeaderViewHolder(
    binding: ItemHeaderListBinding,
    val callback: HeaderCallback
) :
    BaseViewHolder<ItemHeaderListBinding>(binding)
