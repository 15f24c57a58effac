/*
 * Sets a file's favorite flag to whether any favorite has the same path; any exception is caught
 * and ignored.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

suspend fun markFavorites(
    fileDocDto: FileDocDto,
    listFavorite: MutableList<FileDocDto>
) = try {
    fileDocDto.isFavorite =
        listFavorite.any { it.path == fileDocDto.path }
} catch (e: Exception) {
}
