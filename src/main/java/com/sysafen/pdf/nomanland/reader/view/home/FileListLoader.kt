/*
 * Builds the home screen lists. The file scan and the favorites load run at the same time on the
 * IO dispatcher. Scanned files are then flagged against the favorites, and recents are loaded and
 * matched to the same favorites before all three lists are published.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadFileList(
    model: HomeViewModel,
    mContext: Context?,
) {
    val listAllDeferred = async(Dispatchers.IO) {
        if (mContext != null) {
            model.scanAllFiles(mContext)
        } else {
            // With no context nothing is scanned, so the files list is empty while favorites still
            // load.
            arrayListOf()
        }
    }

    val listFavoriteDeferred = async(Dispatchers.IO) {
        model.loadAllFavorites()
    }

    val listAll = listAllDeferred.await()
    val listFavorite = listFavoriteDeferred.await()

    withContext(Dispatchers.Default) {
        model.markFavoriteFiles(listAll, listFavorite)
    }

    val listAllRecentNormal = async(Dispatchers.IO) {
        model.loadAllRecentNormal()
    }.await()

    val listRecentDeferred =
        async(Dispatchers.IO) { model.listRecentDeferred(listAllRecentNormal, listFavorite) }

    model.mFilesList.value = listAll
    model.mFavoriteList.value = listFavorite
    model.mRecentList.value = listRecentDeferred.await()
}
