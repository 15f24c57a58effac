package com.sysafen.pdf.nomanland.reader.view.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.searchListRecent(searchString: String) {
    val listAllRecent = searchListRecentListAll(searchString)
    val listAllFavorite = searchListRecentListFavorite()

    withContext(Dispatchers.Default) {
        combineRecentAndFavorite(
            listRecent = listAllRecent,
            listFavorite = listAllFavorite
        )
    }


    // Both lists are published only after combineRecentAndFavorite has finished with them on
    // Dispatchers.Default.
    mRecentList.value = listAllRecent
    mFavoriteList.value = listAllFavorite
}
