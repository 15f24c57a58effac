/*
 * Checks one document against each folder entry concurrently; every matching entry appends the
 * document again, so duplicates are possible.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * When listFiles returns null, as for a missing folder, nothing is added.
 */
internal suspend fun findConflictsIn(
    targetFile: File,
    doc: FileDocDto,
    conflictList: ArrayList<FileDocDto>
) = coroutineScope {
    // Get all entries in the target folder
    targetFile.listFiles()
        ?.map { candidate ->
            async { addIfSameName(doc, candidate, conflictList) }
        }
        ?.awaitAll()
}
