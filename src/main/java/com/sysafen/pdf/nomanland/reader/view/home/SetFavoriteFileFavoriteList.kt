/*
 * Unfavorites a file. If the repository has a row for its path, that favorite is deleted and the
 * matching entry is removed in place from the current mFavoriteList value, which is then returned.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

internal suspend fun HomeViewModel.setFavoriteFileFavoriteList(dto: FileDocDto): java.util.ArrayList<FileDocDto>? {
    val favoriteList =
        mFavoriteList.value as ArrayList<FileDocDto>?

    val app = dataRepository.getFileNormal(dto.path)
    // With no row for the path, nothing is deleted and the list comes back unchanged.
    if (app != null) {

        dataRepository.deleteFavoriteFile(dto.path)
        favoriteList?.find { file ->
            file.path == dto.path
        }?.let { favoriteList.remove(it) }

    }

    return favoriteList
}
