/*
 * Toggles a file's favorite state. With no repository row for its path, the file is saved and
 * flagged; otherwise its favorite is deleted and unflagged. The flag changes in place on entries
 * of the current mFilesList value, which is then returned.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import kotlin.Pair

internal suspend fun HomeViewModel.setFavoriteFileFilesList(dto: FileDocDto):
        java.util.ArrayList<Pair<FileType, java.util.ArrayList<FileDocDto>>>? {

    val filesList =
        mFilesList.value as ArrayList<Pair<FileType, java.util.ArrayList<FileDocDto>>>?

    val app = dataRepository.getFileNormal(dto.path)
    if (app == null) {

        dataRepository.saveFile(dto)
        // In each group only the first entry with that path changes; a null list skips this, but
        // the repository is still written.
        filesList?.forEach {
            it.second.find { file ->
                file.path == dto.path
            }?.isFavorite = true
        }

    } else {

        dataRepository.deleteFavoriteFile(dto.path)
        filesList?.forEach {
            it.second.find { file ->
                file.path == dto.path
            }?.isFavorite = false
        }

    }


    return filesList

}
