package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp

suspend fun HomeViewModel.markFavoriteFiles(listAll: ArrayList<Pair<String, ArrayList<FileDocDto>>>, listFavorite: ArrayList<FileDocDto>) {
    listAll.forEach {
        // Favorites are matched by path, with a linear scan of listFavorite for each file.
        UtilsApp.pMap(it.second) {
            try {
                it.favorite = listFavorite.any { file ->
                    file.path == it.path
                }
            } catch (e: Exception) {
            }
        }
    }
}
