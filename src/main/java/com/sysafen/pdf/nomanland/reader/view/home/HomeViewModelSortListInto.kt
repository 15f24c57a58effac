/*
 * Sorts listData with the repository's sort and appends the result to resultData without clearing
 * it. It returns addAll's flag telling whether resultData changed.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType

fun HomeViewModel.sortListInto(
    listData: ArrayList<FileDocDto>,
    type: SortHomeType,
    sortBy: SortByType,
    resultData: ArrayList<FileDocDto>
) = resultData.addAll(dataRepository.sortFile(listData, type, sortBy))
