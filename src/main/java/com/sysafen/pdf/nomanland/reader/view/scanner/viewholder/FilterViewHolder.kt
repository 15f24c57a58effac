/*
 * Holds a filter item binding with its owning adapter and a float callback;
 * FilterItemClickListener reads both adapter and callback on each tap.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemFilterBinding

class FilterViewHolder(
    val adapter: FilterAdapter,
    binding: ItemFilterBinding,
    val callback: (Float) -> Unit
) : BaseViewHolder<ItemFilterBinding>(binding)
