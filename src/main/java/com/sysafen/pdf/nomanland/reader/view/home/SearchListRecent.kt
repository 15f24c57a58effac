/*
 * Searches recent files, flags those whose path matches a favorite, and publishes both lists to
 * the model. The HomeViewModel extension fetches both lists and runs the top-level pMap helper on
 * Default. It assigns the lists afterwards, so observers see the flags already set.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp.pMap
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchListRecent(listAll :ArrayList<FileDocDto>,listFavorite : ArrayList<FileDocDto>) =
    listAll.pMap({ item ->
        try {
            item.isFavorite = listFavorite.any { item.path == it.path }
        } catch (e : Exception){
            // a file that fails is skipped
        }
    })

internal suspend fun HomeViewModel.searchListRecent(searchString: String) {
    val listAllRecent = searchListRecentListAll(searchString)
    val listAllFavorite = searchListRecentListFavorite()

    withContext(Dispatchers.Default) {
        searchListRecent(
            listAll = listAllRecent,
            listFavorite = listAllFavorite
        )
    }


    mRecentList.value = listAllRecent
    mFavoriteList.value = listAllFavorite
}
