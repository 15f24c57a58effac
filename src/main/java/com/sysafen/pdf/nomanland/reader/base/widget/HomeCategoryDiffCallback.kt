/*
 * Tells DiffUtil how two FileChildListDto lists differ, reading both lists by index while the diff
 * runs. An item counts as the same only when title, path, checked flag and file size all match.
 * Toggling isChecked or a size change is therefore reported as a removal plus an insertion rather
 * than an in-place change.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import androidx.recyclerview.widget.DiffUtil

import com.sysafen.pdf.nomanland.reader.base.dto.FileChildListDto

class HomeCategoryDiffCallback(
    private val oldHomeSubListDtoList: ArrayList<FileChildListDto>,
    private val newHomeSubListDtoList: ArrayList<FileChildListDto>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldHomeSubListDtoList.size

    override fun getNewListSize() = newHomeSubListDtoList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldHomeSubListDto = oldHomeSubListDtoList[oldItemPosition]
        val newHomeSubListDto = newHomeSubListDtoList[newItemPosition]
        return (oldHomeSubListDto.title == newHomeSubListDto.title
                && oldHomeSubListDto.pathString == newHomeSubListDto.pathString
                && oldHomeSubListDto.isChecked == newHomeSubListDto.isChecked
                && oldHomeSubListDto.fileSize == newHomeSubListDto.fileSize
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
