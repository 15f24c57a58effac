/*
 * Records a document as recently opened: its fields are copied into a recent-file entry stamped
 * with the current time, and the entry is saved through the repository off the calling thread.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileRecentDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.setRecentFile(file: FileDocDto) {
    withContext(Dispatchers.Default) {
        val recentFile = FileRecentDto(
            file.path,
            file.name,
            file.fileType,
            file.date,
            file.longSize,
            file.uriString,
            System.currentTimeMillis()
        )
        dataRepository.saveRecentFile(recentFile)
    }
}
