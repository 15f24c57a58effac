/*
 * Checks every entry against the folder concurrently: each entry's async lists the folder and
 * starts one async per file. Every case-insensitive name match adds that entry to one shared list,
 * which is returned after all children finish. A null listing, as for a missing folder, gives no
 * matches.
 */
package com.sysafen.pdf.nomanland.reader.repository

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Collects the entries of list whose names already exist in the folder at path (case-insensitive).
 suspend fun CoroutineScope.checkExitFileScan(
    path: String,
    list: ArrayList<FileDocDto>
): ArrayList<FileDocDto> = try {
    val parentFolder = File(path)
    val listFileExit = ArrayList<FileDocDto>()

    list.map { dto ->
        async {
            parentFolder.listFiles()?.map { file ->
                async {
                    if (dto.name.lowercase() == file.name.lowercase()) {
                        listFileExit.add(dto)
                    }
                }
            }?.awaitAll()
        }
    }.awaitAll()

    listFileExit
} catch (e: Exception) {
    // Cancellation is rethrown; any other failure returns an empty list instead of partial
    // matches.
    if (e is CancellationException) throw e
    ArrayList()
}
