/*
 * Draws one entry of the bottom editor's top row. A COLOR entry appears as a CommonCircleProgress
 * swatch whose ring marks selection. Any other type appears as the rectangular item showing
 * item.value, tinted blue when selected and with the normal tab color otherwise. A tap on the
 * select view reports the bound entry and the holder's current layout position to the adapter's
 * callback.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.top

import android.view.View
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTopDto
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.LayoutBottomEditorTopColorListItemBinding

class BottomTopEditItemVH(
    mBinding: LayoutBottomEditorTopColorListItemBinding,
    val callback: ItemClickListener<BottomListEditTopDto>,
) : BaseViewHolder<LayoutBottomEditorTopColorListItemBinding>(mBinding) {

    var fileDto: BottomListEditTopDto? = null

    fun bindData(item: BottomListEditTopDto, size: Int) {
        // Holds the entry this holder last showed; each rebind overwrites it.
        fileDto = item
        binding.run {
            if(item.type == BottomListEditTypeDto.COLOR){
                this.baseBottomEditColorItemRec.visibility = View.GONE
                this.baseBottomEditColorItemCircle.visibility = View.VISIBLE
                this.baseBottomEditColorItemCircle.setColor(item.color)
                this.baseBottomEditColorItemCircle.setSelectedMode(item.isSelected)
            }
            else{
                this.baseBottomEditColorItemRec.visibility = View.VISIBLE
                this.baseBottomEditColorItemCircle.visibility = View.GONE
                if(item.isSelected){
                    this.baseBottomEditColorItemRec.setDataValue(
                        R.color.color_base_blue,
                        item.value
                    )
                }
                else{
                    this.baseBottomEditColorItemRec.setDataValue(
                        R.color.color_tab_normal,
                        item.value
                    )
                }
            }
            // The listener is replaced on every bind, so a recycled holder reports only the entry
            // it was bound to last.
            this.baseBottomEditColorItemSelect.setOnClickListener { view -> onSelectClick(this@BottomTopEditItemVH, item, view) }
        }

    }

    private fun onSelectClick(vh: BottomTopEditItemVH, data: BottomListEditTopDto, view: View){
        // layoutPosition is read when the tap happens, so it gives the row's position at that
        // moment rather than at bind time.
        vh.callback.onClick(data, vh.layoutPosition)
    }
}
