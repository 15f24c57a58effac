/*
 * Loads all favorite rows from the repository on the IO dispatcher into a new list, marks each
 * entry as a favorite and returns that list.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.searchListRecentListFavorite() =
    withContext(Dispatchers.IO) {
        val list = java.util.ArrayList<FileDocDto>()
        list.addAll(dataRepository.getAllFavoriteNormal())
        list.forEach {
            it.isFavorite = true
        }
        list
    }
