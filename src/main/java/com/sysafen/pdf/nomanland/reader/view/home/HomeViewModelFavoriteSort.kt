/*
 * Builds the favorites list for display. It loads all favorites from the repository, flags each
 * one as a favorite and gives it an icon based on its file type. It then sorts the list by the
 * order and key saved in shared preferences.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences

suspend fun HomeViewModel.favoriteSort(): MutableList<FileDocDto> {
    val fileList: MutableList<FileDocDto> = ArrayList()
    fileList.addAll(dataRepository.getAllFavoriteNormal())
    for (fileDocDto in fileList) {
        fileDocDto.isFavorite = true
        // The icon is rebuilt from fileType on every call, which replaces any earlier iconData.
        fileDocDto.iconData = DataIconParcelable(
            0,
            FileConstant.getInstance().loadMimeIcon(fileDocDto.fileType)
        )
    }
    // Any stored order other than SORT_MAX_TO_MIN's value becomes SORT_MIN_TO_MAX below; if
    // nothing is stored, the order is max-to-min.
    val valueSort = CommonSharedPreferences.getInstance()
        .getInt("PRE_KEY_SORT_TYPE", SortHomeType.SORT_MAX_TO_MIN.value)
    // The stored key is matched against SortByType ordinals, so reordering that enum changes what
    // saved values mean; if nothing is stored, the value is 1.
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
    // sortFile receives a new ArrayList copy of the flagged favorites.
    return dataRepository.sortFile(
        ArrayList(fileList), if (valueSort == SortHomeType.SORT_MAX_TO_MIN.value)
            SortHomeType.SORT_MAX_TO_MIN
        else SortHomeType.SORT_MIN_TO_MAX, sortHomeType
    )
}
