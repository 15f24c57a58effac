package com.sysafen.pdf.nomanland.reader.base.utils

import com.sysafen.pdf.nomanland.reader.base.dto.ItemSignerDto

/** Comparator whose classId picks the order: 15 = saved signatures, newest first. */
class IndexedComparator(private val classId: Int) : Comparator<ItemSignerDto> {
    override fun compare(first: ItemSignerDto, second: ItemSignerDto): Int = when (classId) {
        15 -> second.modifyTime.compareTo(first.modifyTime)
        else -> 0
    }
}
