/*
 * Updates the favorite flag of every file in every type group by matching paths against the
 * favorites list, running UtilsApp's pMap over each group.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp.pMap
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp

suspend fun HomeViewModel.markFavoriteFiles(listAll: ArrayList<Pair<FileType, ArrayList<FileDocDto>>>, listFavorite: ArrayList<FileDocDto>) {
    listAll.forEach {
        it.second.pMap {
            try {
                // Each check scans the whole favorites list, and an exception leaves that file's
                // flag unchanged.
                it.isFavorite = listFavorite.any { file ->
                    file.path == it.path
                }
            } catch (e: Exception) {
            }
        }
    }
}
