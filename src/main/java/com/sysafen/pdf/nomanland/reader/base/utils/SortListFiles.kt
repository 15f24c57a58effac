/*
 * Orders FileDocDto items for list sorting by name, date, size or extension. A direction factor
 * `asc` multiplies each comparison result. Unmatched sort types compare as equal.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import java.util.Locale

class SortListFiles(sortBy: SortByType, asc: Int) : Comparator<FileDocDto> {

    private var asc = 1
    private var sort: SortByType

    init {
        this.asc = asc
        sort = sortBy
    }

    override fun compare(file1: FileDocDto, file2: FileDocDto): Int {

        val result: Int = when (sort) {
            SortByType.SORT_BY_NAME -> {
                file1.name.compareTo(file2.name) * asc
            }

            SortByType.SORT_BY_DATE -> {
                // Date and size multiply by -asc, so asc = 1 puts newest and largest first while
                // name sorts A to Z.
                file1.date.compareTo(file2.date) * -asc
            }

            SortByType.SORT_BY_SIZE -> {
                file1.longSize.compareTo(file2.longSize) * -asc
            }

            SortByType.SORT_BY_TYPE -> {
                val e1 = file1.name.getExtension()
                val e2 = file2.name.getExtension()
                val a = (e1.compareTo(e2) * asc)
                // Files with the same extension are then ordered by full name in the same
                // direction.
                if (a == 0) file1.name.compareTo(file2.name) * asc else a
            }

            else -> 0
        }

        return result
    }

    companion object {
        private fun String.getExtension(): String {
            // With no dot, lastIndexOf gives -1 and the whole name is used; "Report.PDF" gives
            // "pdf".
            return this.substring(this.lastIndexOf(".") + 1).lowercase(Locale.getDefault())
        }
    }
}
