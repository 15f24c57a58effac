/*
 * Fills one row from a LangDto: the flag image and name come from its data, and the tick follows
 * isSelected. Each bind attaches a HeaderItemClickListener built from this holder, the item and
 * the number 1.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog.language

import android.view.View
import com.sysafen.pdf.nomanland.reader.base.dto.LangDto
import com.sysafen.pdf.nomanland.reader.base.header.HeaderItemClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemSelectLanguageBinding

/** A language row: flag, name and the tick of the chosen language; a tap reaches the adapter. */
class LanguageItemVH(binding: ItemSelectLanguageBinding, val callback: SelectLanguageAdapter) :
    BaseViewHolder<ItemSelectLanguageBinding>(binding) {

    fun bind(item: LangDto) {
        binding.itLanguageImv.setImageResource(item.data.flag)
        binding.itLanguageTvName.text = item.data.value
        // INVISIBLE rather than GONE keeps the tick's space, so ticked and unticked rows lay out
        // the same.
        binding.itLanguageImvCheck.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        // A new listener is set on every bind, so a recycled row reports the item it shows now.
        binding.itLanguageLlRoot.setOnClickListener(HeaderItemClickListener(this, item, 1))
    }
}
