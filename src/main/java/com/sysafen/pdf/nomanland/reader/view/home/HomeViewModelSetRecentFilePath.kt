/*
 * Records a file known only by its path as recently opened. Its size, modification time and a
 * content URI are read from the file, then saved with the current time as a recent entry.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import androidx.core.content.FileProvider
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.dto.FileRecentDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun HomeViewModel.setRecentFilePath(path: String, typeFile: Int) {
    withContext(Dispatchers.Default) {
        val file = File(path)
        val fileName = file.name
        val filePath = file.path
        // For a missing file, length() and lastModified() both return 0, and the entry is still
        // built with those values.
        val fileSize = file.length()
        val date = file.lastModified()
        // FileProvider throws IllegalArgumentException if the path is outside the roots configured
        // for this authority.
        val fileUri = FileProvider.getUriForFile(
            MyApp.context(),
            "com.pdfreader.pdf.viewer.document.signer.provider",
            file
        ).toString()
        val recentFile = FileRecentDto(
            filePath,
            fileName,
            typeFile,
            date,
            fileSize,
            fileUri,
            System.currentTimeMillis()
        )
        dataRepository.saveRecentFile(recentFile)
    }
}
