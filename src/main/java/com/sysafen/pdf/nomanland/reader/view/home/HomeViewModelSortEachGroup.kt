/*
 * Sorts each file-type group separately with the repository's sort. It appends the sorted groups
 * to resultData in input order, keeping each type paired with its files.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

fun HomeViewModel.sortEachGroup (
    allListData: ArrayList<Pair<FileType, ArrayList<FileDocDto>>>?,
    type: SortHomeType,
    sortBy: SortByType,
    resultData: ArrayList<Pair<FileType, ArrayList<FileDocDto>>>
) = allListData?.forEach {
    // A fresh list per group keeps resultData independent of the input lists. A null input adds
    // nothing, and resultData is never cleared first.
    var list = ArrayList<FileDocDto>()
    list.addAll(dataRepository.sortFile(it.second, type, sortBy))
    resultData.add(Pair(it.first, list))
}
