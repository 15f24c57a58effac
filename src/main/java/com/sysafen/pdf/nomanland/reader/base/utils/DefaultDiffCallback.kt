/*
 * Compares two FileDocDto snapshots for DiffUtil so a RecyclerView adapter can dispatch
 * fine-grained updates. Items match on name, path, isChecked and longSize; a matched pair counts
 * as unchanged only if date and isFavorite also match, and getChangePayload tags pairs whose
 * isFavorite differs.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import androidx.recyclerview.widget.DiffUtil

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

import java.util.ArrayList

class DefaultDiffCallback(
	private val oldHomeSubListDtoList: ArrayList<FileDocDto>,
	private val newHomeSubListDtoList: ArrayList<FileDocDto>,
) : DiffUtil.Callback() {

	override fun getOldListSize(): Int = oldHomeSubListDtoList.size

	/**
	 * Unlike areItemsTheSame, this also compares date and isFavorite.
	 */
	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return oldHomeSubListDtoList[oldItemPosition].name == newHomeSubListDtoList[newItemPosition].name &&
				oldHomeSubListDtoList[oldItemPosition].path == newHomeSubListDtoList[newItemPosition].path &&
				oldHomeSubListDtoList[oldItemPosition].isChecked == newHomeSubListDtoList[newItemPosition].isChecked &&
				oldHomeSubListDtoList[oldItemPosition].longSize == newHomeSubListDtoList[newItemPosition].longSize &&
				oldHomeSubListDtoList[oldItemPosition].date == newHomeSubListDtoList[newItemPosition].date &&
				oldHomeSubListDtoList[oldItemPosition].isFavorite == newHomeSubListDtoList[newItemPosition].isFavorite
	}

	override fun getNewListSize(): Int = newHomeSubListDtoList.size

	/**
	 * Because isChecked and longSize are part of identity, toggling selection or a size change is
	 * reported as a removal plus an insertion, not as a change.
	 */
	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return oldHomeSubListDtoList[oldItemPosition].name == newHomeSubListDtoList[newItemPosition].name &&
				oldHomeSubListDtoList[oldItemPosition].path == newHomeSubListDtoList[newItemPosition].path &&
				oldHomeSubListDtoList[oldItemPosition].isChecked == newHomeSubListDtoList[newItemPosition].isChecked &&
				oldHomeSubListDtoList[oldItemPosition].longSize == newHomeSubListDtoList[newItemPosition].longSize
	}

	/**
	 * DiffUtil calls this for pairs that match as items but not in contents. Example: isFavorite
	 * going from false to true yields PAYLOAD_FAVORITE; a change in date alone yields null, which
	 * requests a full rebind.
	 */
	override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? =
		when {
			oldHomeSubListDtoList[oldPosition].isFavorite != newHomeSubListDtoList[newPosition].isFavorite -> {
				"PAYLOAD_FAVORITE"
			}

			else -> null
		}
}
