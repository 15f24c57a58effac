/*
 * Sets one file's favorite flag from whether any favorite has the same path.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

fun HomeViewModel.markFavorite(
        dto: FileDocDto,
        listFavorite: ArrayList<FileDocDto>
) {
    try {
        dto.isFavorite = listFavorite.any { favorite -> favorite.path == dto.path }
    } catch (e: Exception) {

    }

}
