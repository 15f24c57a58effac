/*
 * Updates a file's favorite state in whichever home list is currently shown. The matching helper
 * builds the new list on the Default dispatcher, and the result replaces that list's value once
 * execution is back on the caller's context.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.DisplayHomeViewMode
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.setFavoriteFile(file: FileDocDto){
    when(mDisplayViewMode){
        DisplayHomeViewMode.MODE_DOCUMENT -> {
            var list = withContext(Dispatchers.Default) {
                setFavoriteFileFilesList(file)
            }
            // A null result from the helper means nothing is published, so the shown list keeps
            // its previous contents.
            list?.let {
                mFilesList.value = it
            }
        }
        DisplayHomeViewMode.MODE_RECENT -> {
            var list = withContext(Dispatchers.Default) {
                setFavoriteFileRecentList(file)
            }
            list?.let {
                mRecentList.value = it
            }
        }
        DisplayHomeViewMode.MODE_FAVORITE -> {
            var list = withContext(Dispatchers.Default) {
                setFavoriteFileFavoriteList(file)
            }
            list?.let {
                mFavoriteList.value = it
            }
        }
    }
}
