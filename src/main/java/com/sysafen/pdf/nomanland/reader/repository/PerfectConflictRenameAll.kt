/*
 * Runs the per-entry conflict rename concurrently for every entry of the target directory, all
 * sharing one name reference, and returns that reference's final value.
 */
package com.sysafen.pdf.nomanland.reader.repository

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.perfectConflictRenameAll(
    repository: DataRepository,
    currentName: String,
    targetPath: String,
    newName: Ref.ObjectRef<String>
): String {
    try {
        // A missing or non-directory path makes listFiles return null, so the name comes back
        // unchanged.
        File(targetPath).listFiles()?.map { files ->
            async {
                repository.perfectConflictRenameItem(currentName, files, targetPath, newName)
            }
        }?.awaitAll()
    } catch (e: Exception) {
        // ignore
    }

    return newName.element
}
