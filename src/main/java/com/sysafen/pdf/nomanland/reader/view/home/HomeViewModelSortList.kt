/*
 * Marks which recent files are favorites, then sorts them by the order and key saved in shared
 * preferences and returns the sorted list.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp

suspend fun HomeViewModel.sortList(
    listAll: MutableList<FileDocDto>,
    listFavorite: MutableList<FileDocDto>
): MutableList<FileDocDto> {
    with(UtilsApp) {
        // markFavorites changes each item in place, so the result of pMap is not used; each call
        // scans listFavorite by path.
        listAll.pMap {
            markFavorites(it, listFavorite)
        }
    }
    // Uses the same preference keys and defaults as favoriteSort, so both lists follow one saved
    // setting.
    val valueSort = CommonSharedPreferences.getInstance()
        .getInt("PRE_KEY_SORT_TYPE", SortHomeType.SORT_MAX_TO_MIN.value)
    val valueSortBy = CommonSharedPreferences.getInstance().getInt("PRE_KEY_SORT_BY", 1)
    // Unknown stored values fall back to sorting by date
    var sortHomeType = SortByType.SORT_BY_DATE
    if (valueSortBy == SortByType.SORT_BY_NAME.ordinal) {
        sortHomeType = SortByType.SORT_BY_NAME

    } else if (valueSortBy == SortByType.SORT_BY_DATE.ordinal) {
        sortHomeType = SortByType.SORT_BY_DATE

    } else if (valueSortBy == SortByType.SORT_BY_SIZE.ordinal) {
        sortHomeType = SortByType.SORT_BY_SIZE

    } else if (valueSortBy == SortByType.SORT_BY_TYPE.ordinal) {
        sortHomeType = SortByType.SORT_BY_TYPE

    } else if (valueSortBy == SortByType.SORT_BY_OTHER.ordinal) {
        sortHomeType = SortByType.SORT_BY_OTHER
    }
    // sortFile receives a copy of listAll whose items are already flagged; any valueSort other
    // than SORT_MAX_TO_MIN's value selects SORT_MIN_TO_MAX.
    return dataRepository.sortFile(
        ArrayList(listAll), if (valueSort == SortHomeType.SORT_MAX_TO_MIN.value)
            SortHomeType.SORT_MAX_TO_MIN
        else SortHomeType.SORT_MIN_TO_MAX, sortHomeType
    )
}
