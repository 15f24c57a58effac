/*
 * Refreshes favorite state. Stored favorites are loaded on Dispatchers.IO, and each one is given
 * isFavorite = true and an icon for its file type. On Dispatchers.Default, files in the mFilesList
 * groups are then flagged by path match through pMap. Both LiveData values are set at the end.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp.pMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Đánh dấu yêu thích cho mFilesList và nạp lại mFavoriteList. */
suspend fun HomeViewModel.updateFileListBody() {
    // A null mFilesList is treated as an empty group list, so favorites are still loaded and
    // published.
    val array = (mFilesList.value ?: arrayListOf<Pair<FileType,ArrayList<FileDocDto>>>()) as ArrayList<Pair<FileType,ArrayList<FileDocDto>>>
    val listFavorite = withContext(Dispatchers.IO) {
        arrayListOf<FileDocDto>()
            .also {
                it.addAll(dataRepository.getAllFavoriteNormal())
                it.forEach {
                        dto -> dto.isFavorite = true
                    dto.iconData = DataIconParcelable(0,
                    FileConstant.getInstance().loadMimeIcon(dto.fileType))
                }
            }
    }

    withContext(Dispatchers.Default) {
        array.forEach {
            pair ->
                pair.second.pMap {
                    try {
                        // A file counts as a favorite exactly when some loaded favorite has an
                        // equal path.
                        it.isFavorite =
                            listFavorite.find { fileDocDto ->
                                it.path == fileDocDto.path
                            } != null
                    } catch (e: Exception) {
                    }
                }
        }
    }
    mFilesList.value = array
    mFavoriteList.value = listFavorite
}
