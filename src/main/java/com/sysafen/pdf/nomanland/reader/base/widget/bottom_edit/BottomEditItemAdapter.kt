/*
 * Turns a list of BottomListEditDto into RecyclerView rows. Each row is a BottomEditItemVH that
 * draws one BaseItemBottomEdit and forwards taps to callback. The adapter keeps its own listData
 * next to the base class copy, and updateData replaces both and then redraws every row.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditDto
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.LayoutBottomEditorListItemBinding

import java.util.ArrayList

class BottomEditItemAdapter(listData: ArrayList<BottomListEditDto>, val callback: SimpleClickListener<BottomListEditDto>) : BaseListAdapter<BottomListEditDto>(listData) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return parent.bindingInflate(R.layout.layout_bottom_editor_list_item)
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewDataBinding> {
        // The cast holds because createBinding always inflates layout_bottom_editor_list_item.
        val binding: LayoutBottomEditorListItemBinding = createBinding(parent, viewType) as LayoutBottomEditorListItemBinding
        return BottomEditItemVH(binding, callback) as BaseViewHolder<ViewDataBinding>
    }

    override fun bind(holder: BaseViewHolder<out ViewDataBinding>, item: BottomListEditDto, position: Int) {
        // Reads this adapter's listData by position instead of using the item argument. The size
        // check skips a position past the end rather than throwing.
        if ((holder is BottomEditItemVH) && (listData.size > position)) {
            holder.bindData(listData[position], itemCount)
        }
    }

    // Payload updates are not handled
    override fun bindPayload(holder: BaseViewHolder<out ViewDataBinding>, item: BottomListEditDto,
                             position: Int, payload: Any
    ) {
    }

    /**
     * Holds the RecyclerView this adapter was last attached to.
     */
    var mRecyclerView: RecyclerView? = null
    /**
     * Starts as the constructor list, the same list handed to BaseListAdapter. bind reads from
     * this field.
     */
    var listData : ArrayList<BottomListEditDto> = listData

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: ArrayList<BottomListEditDto>) {
        this.listData = list
        // setListDto keeps the base class in step with listData. The full notify then redraws all
        // rows, since no item diff is computed.
        setListDto(list)
        notifyDataSetChanged()
    }
}
