/*
 * Loads recent and favorite files on the IO dispatcher, marks and sorts the recents on Default,
 * then publishes both lists.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.getListRecent(backgroundScope: CoroutineScope) {
    // Each async is awaited at once, so the two loads run one after another.
    val listAll = backgroundScope.async(Dispatchers.IO) {
        listAll()
    }.await()
    val listFavorite = backgroundScope.async(Dispatchers.IO) {
        listFavorite()
    }.await()
    val sortRecent = withContext(Dispatchers.Default) {
        sortList(
            listAll,
            listFavorite
        )
    }
    mRecentList.value = sortRecent
    mFavoriteList.value = listFavorite

}
