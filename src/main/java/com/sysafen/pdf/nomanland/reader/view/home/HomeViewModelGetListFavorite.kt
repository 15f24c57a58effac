/*
 * Sorts favorites on Dispatchers.Default, then assigns the result to mFavoriteList in the caller's
 * context.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.getListFavorite() {
    mFavoriteList.value =
        withContext(Dispatchers.Default) {
            favoriteSort()
        }
}
