package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp.pMap
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp

// Marks each recent file against the favorites in parallel and returns the same list.
suspend fun HomeViewModel.listRecentDeferred(
    listAllRecentNormal: ArrayList<FileDocDto>,
    listFavorite: ArrayList<FileDocDto>,
): ArrayList<FileDocDto> {
    // pMap is used only for its effect on each dto. Its result is discarded.
    listAllRecentNormal.pMap { dto ->
        markFavorite(dto, listFavorite)
    }
    return listAllRecentNormal
}
