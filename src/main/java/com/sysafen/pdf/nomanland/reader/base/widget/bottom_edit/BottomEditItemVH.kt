/*
 * Binds one BottomListEditDto to a BaseItemBottomEdit row and reports clicks on it through the
 * shared callback.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit

import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditDto
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.LayoutBottomEditorListItemBinding

class BottomEditItemVH(mBinding: LayoutBottomEditorListItemBinding, val callback: SimpleClickListener<BottomListEditDto>)
    : BaseViewHolder<LayoutBottomEditorListItemBinding>(mBinding) {

    var fileDto: BottomListEditDto? = null

    fun bindData(data: BottomListEditDto, itemCount: Int) {
        this.fileDto = data

        binding.baseBottomEditItemSelect.run {
            // setData has to run before setSelectedMode, because setData only stores the selected
            // icon, color and tint, and setSelectedMode draws them.
            setData(
                data.title, data.iconNormal, data.colorNormal, data.iconSelected, data.colorSelected, data.colorTintSelected
            )
            setSelectedMode(data.isSelected)
            // layoutPosition is read when the click happens, so it gives the row's current
            // position.
            setOnClickListener {
                callback.onClick(data, layoutPosition)
            }
        }
    }
}
