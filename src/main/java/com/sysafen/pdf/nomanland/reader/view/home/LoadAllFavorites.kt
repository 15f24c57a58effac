/*
 * Builds the favorites list from the repository's normal favorites, marking each entry as favorite
 * and giving it the icon FileConstant picks for its file type.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

fun HomeViewModel.loadAllFavorites(): ArrayList<FileDocDto> {
    val list = ArrayList<FileDocDto>()
    list.addAll(dataRepository.getAllFavoriteNormal())

    list.forEach {
        it.isFavorite = true
        // The icon comes only from the file type, so entries of one type share an icon.
        it.iconData = DataIconParcelable(0, FileConstant.getInstance().loadMimeIcon(it.fileType))
    }
    
    return list
}
