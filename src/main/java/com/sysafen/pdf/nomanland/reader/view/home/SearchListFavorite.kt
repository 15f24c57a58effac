/*
 * Replaces the model's favorite list with the stored favorites that match the search string, each
 * flagged as a favorite and given the icon for its file type; the query and icon lookup run on
 * Default, and only the finished list is assigned.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchListFavorite(model: HomeViewModel,searchString : String){
    model.mFavoriteList.value = withContext(Dispatchers.Default) {
        val arr :ArrayList<FileDocDto> = ArrayList()
        arr.addAll(model.dataRepository.searchAllFavoriteNormal(searchString))
        arr.forEach {
            it.isFavorite = true
            it.iconData = DataIconParcelable(0,
                FileConstant.getInstance().loadMimeIcon(it.fileType)
            )
        }
        arr
    }
}
