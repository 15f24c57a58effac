/*
 * Binds a list of BottomListEditTopDto entries into layout_bottom_editor_top_color_list_item rows,
 * each wrapped in a BottomTopEditItemVH that forwards taps to the shared callback. The adapter
 * keeps its own listData alongside the list held by BaseListAdapter. updateData replaces both
 * lists and redraws every row, and bind reads from this local copy rather than from the item it is
 * passed.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.top

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTopDto
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.LayoutBottomEditorTopColorListItemBinding

class BottomTopEditItemAdapter(listData: ArrayList<BottomListEditTopDto>, val callback: ItemClickListener<BottomListEditTopDto>) : BaseListAdapter<BottomListEditTopDto>(listData) {

    var listData = ArrayList<BottomListEditTopDto>()
    var mRecyclerView: RecyclerView? = null

    init {
        this.listData = listData
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Both copies are replaced together, since bind indexes listData while the base class receives
     * the list through setListDto.
     */
    fun updateData(list: ArrayList<BottomListEditTopDto>) {
        listData = list
        setListDto(list)
        notifyDataSetChanged()
    }

    override fun createBinding(parent: ViewGroup, position: Int): ViewDataBinding {
        return parent.bindingInflate(
            R.layout.layout_bottom_editor_top_color_list_item
        )
    }

    override fun bindPayload(holder: BaseViewHolder<out ViewDataBinding>, item: BottomListEditTopDto, position: Int, payload: Any) {

    }

    override fun bind(
        holder: BaseViewHolder<out ViewDataBinding>,
        item: BottomListEditTopDto,
        position: Int
    ) {
        // The size check skips binding when position falls past the end of listData, so that row
        // keeps whatever it showed before.
        if(holder is BottomTopEditItemVH && listData.size > position){
            holder.bindData(listData[position], itemCount)
        }
    }

    override fun getViewHolder(
        parent: ViewGroup,
        position: Int
    ): BaseViewHolder<ViewDataBinding> {
        @Suppress("UNCHECKED_CAST")
        return BottomTopEditItemVH(createBinding(parent, position) as LayoutBottomEditorTopColorListItemBinding, callback) as BaseViewHolder<ViewDataBinding>
    }
}
