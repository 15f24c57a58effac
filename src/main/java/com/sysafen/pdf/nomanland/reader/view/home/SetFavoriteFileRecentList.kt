/*
 * Toggles favorite state for the recent list. A path with no repository row is saved and its entry
 * flagged; otherwise the favorite is deleted and the entry unflagged. The current mRecentList
 * value is changed in place and returned.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

internal suspend fun HomeViewModel.setFavoriteFileRecentList(dto: FileDocDto):
        java.util.ArrayList<FileDocDto>? {

    val filesList =
        mRecentList.value as ArrayList<FileDocDto>?

    val app = dataRepository.getFileNormal(dto.path)

    if (app == null) {

        dataRepository.saveFile(dto)
        // Only the first entry whose path matches is updated.
        filesList?.find { file ->
            file.path == dto.path
        }?.isFavorite = true

    } else {

        dataRepository.deleteFavoriteFile(dto.path)
        filesList?.find { file ->
            file.path == dto.path
        }?.isFavorite = false

    }


    return filesList
}
