/*
 * Gathers the documents whose names match an entry in a target folder, checking each document
 * concurrently.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun checkExitFile(targetPath: String, files: ArrayList<FileDocDto>): ArrayList<FileDocDto> {
    val conflictList = arrayListOf<FileDocDto>()
    try {
        val targetFile = File(targetPath)
        coroutineScope {
            files.map { doc ->
                async {
                    findConflictsIn(targetFile, doc, conflictList)
                }
            }.awaitAll()
        }
    } catch (e: Exception) {
        // Any failure, including one thrown by a child check, discards the partial results and
        // returns an empty list.
        return arrayListOf()
    }
    return conflictList
}
