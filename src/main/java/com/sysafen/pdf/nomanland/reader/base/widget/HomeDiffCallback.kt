/*
 * Tells DiffUtil how two HomeListDto lists differ, reading both lists by index while the diff
 * runs. Items match only when title, path, date string and listChild are all equal. A change to
 * any of them, the child collection included, shows up as a removal plus an insertion instead of
 * an update.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import androidx.recyclerview.widget.DiffUtil

import com.sysafen.pdf.nomanland.reader.base.dto.HomeListDto

class HomeDiffCallback(
    private val oldHomeSubListDtoList: ArrayList<HomeListDto>,
    private val newHomeSubListDtoList: ArrayList<HomeListDto>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldHomeSubListDtoList.size

    override fun getNewListSize() = newHomeSubListDtoList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldHomeSubListDto = oldHomeSubListDtoList[oldItemPosition]
        val newHomeSubListDto = newHomeSubListDtoList[newItemPosition]
        // listChild is compared with ==, so the equality of its own type decides whether the
        // children match.
        return (oldHomeSubListDto.title == newHomeSubListDto.title
                && oldHomeSubListDto.pathString == newHomeSubListDto.pathString
                && oldHomeSubListDto.dateString == newHomeSubListDto.dateString
                && oldHomeSubListDto.listChild == newHomeSubListDto.listChild
                )
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldHomeSubListDto = oldHomeSubListDtoList[oldItemPosition]
        val newHomeSubListDto = newHomeSubListDtoList[newItemPosition]
        // Uses the DTO's equals; DiffUtil only asks this for pairs that areItemsTheSame has
        // already matched.
        return oldHomeSubListDto == newHomeSubListDto
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // No payload, so a changed row is rebound in full.
        return null
    }
}
