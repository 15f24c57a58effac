/*
 * Fetches the repository's normal recent entries and converts them with mapRecentFile.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

fun HomeViewModel.loadAllRecentNormal(): ArrayList<FileDocDto> {
    return mapRecentFile(dataRepository.getAllRecentNormal())
}
