/*
 * Copies all favorites from the repository into a new mutable list and flags each one as a
 * favorite, without adding icons or sorting.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

suspend fun HomeViewModel.listFavorite(): MutableList<FileDocDto> {
    val list: MutableList<FileDocDto> = ArrayList()
    list.addAll(dataRepository.getAllFavoriteNormal())
    for (fileDocDto in list) {
        fileDocDto.isFavorite = true
    }
    return list
}
