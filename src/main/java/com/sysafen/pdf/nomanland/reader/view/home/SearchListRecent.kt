package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp

suspend fun searchListRecent(listAll :ArrayList<FileDocDto>,listFavorite : ArrayList<FileDocDto>) =
    UtilsApp.pMap(listAll, { item ->
        try {
            // Matching is by path; an item not in listFavorite has its flag cleared.
            item.favorite = listFavorite.any { item.path == it.path }
        } catch (e : Exception){
            // a file that fails is skipped
        }
    })
