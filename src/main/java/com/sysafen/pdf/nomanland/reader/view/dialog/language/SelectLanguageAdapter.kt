/*
 * Shows listData as language rows, one LanguageItemVH each. Each holder is given the adapter
 * itself, so a row's tap comes back through onClick and goes on to onItemClick with the item and
 * its position. updateDataDiff replaces the contents in place and notifies only the rows that
 * changed.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysafen.pdf.nomanland.reader.base.dto.LangDto
import com.sysafen.pdf.nomanland.reader.databinding.ItemSelectLanguageBinding

/** The language list (splash language screen, settings): one row a language, the chosen one ticked. */
class SelectLanguageAdapter(
    private val listData: MutableList<LangDto>,
    private val onItemClick: (LangDto, Int) -> Unit
) : RecyclerView.Adapter<LanguageItemVH>() {

    fun onClick(item: LangDto, position: Int) {
        onItemClick(item, position)
    }

    fun updateDataDiff(list: List<LangDto>) {
        // The current rows are copied into a separate list before listData is cleared, so the diff
        // still has the old values to compare.
        val old = listData.map { LangDto(it.data, it.isSelected) }
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = list.size
            // Rows match by their language data alone.
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                old[oldPosition].data == list[newPosition].data
            // A matched row counts as changed only when its tick changes. Moving the tick from one
            // language to another therefore refreshes just those two rows.
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                old[oldPosition].isSelected == list[newPosition].isSelected
        })
        // listData must hold the new rows before the updates are dispatched, because the rows
        // those updates rebind read from listData.
        listData.clear()
        listData.addAll(list)
        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageItemVH =
        LanguageItemVH(ItemSelectLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)

    override fun onBindViewHolder(holder: LanguageItemVH, position: Int) {
        holder.bind(listData[position])
    }

    override fun getItemCount(): Int = listData.size
}
