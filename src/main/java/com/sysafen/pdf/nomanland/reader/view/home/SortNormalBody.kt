/*
 * Sorts the list shown in the current display mode and saves the chosen order to
 * CommonSharedPreferences. The direction is resolved first, then both preference values are
 * written. Only the LiveData that matches mDisplayViewMode is sorted, on Dispatchers.IO, into a
 * new list that replaces its value. currentSortType is updated last.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.dto.DisplayHomeViewMode
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sắp xếp danh sách của chế độ hiển thị hiện tại và lưu kiểu sắp xếp vào preferences.
 */
suspend fun HomeViewModel.sortNormalBody(
    isChangeSortType: Boolean,
    sortType: SortHomeType,
    sortBy: SortByType,
) {
    // When isChangeSortType is true the direction flips: SORT_MAX_TO_MIN becomes SORT_MIN_TO_MAX,
    // and any other value becomes SORT_MAX_TO_MIN.
    val type = if (isChangeSortType) {
        if (sortType == SortHomeType.SORT_MAX_TO_MIN)
            SortHomeType.SORT_MIN_TO_MAX
        else SortHomeType.SORT_MAX_TO_MIN
    } else sortType
    CommonSharedPreferences.getInstance().putInt("PRE_KEY_SORT_TYPE", type.value)
    // sortBy is stored by ordinal, so reordering SortByType's constants changes which option a
    // saved number maps back to.
    CommonSharedPreferences.getInstance().putInt("PRE_KEY_SORT_BY", sortBy.ordinal)
    when (mDisplayViewMode) {
        DisplayHomeViewMode.MODE_DOCUMENT -> {
            val arrayOrigin = mFilesList.value as ArrayList<Pair<FileType,ArrayList<FileDocDto>>>
            val list = arrayListOf<Pair<FileType, ArrayList<FileDocDto>>>()
            // The sort fills a separate list, and the LiveData is assigned only after withContext
            // returns, so observers receive one finished list.
            withContext(Dispatchers.IO){
                sortEachGroup(arrayOrigin, type, sortBy, list)
            }
            mFilesList.value = list
        }
        DisplayHomeViewMode.MODE_RECENT -> {
            val arrayOrigin = mRecentList.value as ArrayList<FileDocDto>
            val list = arrayListOf<FileDocDto>()
            withContext(Dispatchers.IO){
                sortListInto(arrayOrigin, type, sortBy, list)
            }
            mRecentList.value = list
        }
        DisplayHomeViewMode.MODE_FAVORITE -> {
            val arrayOrigin = mFavoriteList.value as ArrayList<FileDocDto>
            val list = arrayListOf<FileDocDto>()
            withContext(Dispatchers.IO){
                list.addAll(dataRepository.sortFile(arrayOrigin, type, sortBy))
            }
            mFavoriteList.value = list
        }
    }
    currentSortType = type
}
