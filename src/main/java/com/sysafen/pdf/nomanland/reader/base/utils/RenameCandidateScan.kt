/*
 * Checks every target folder entry concurrently for a numbered-name clash and returns the
 * resulting end name.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun scanRenameCandidates(
    targetPath: String,
    index: Int,
    newEndName: Ref.ObjectRef<String>,
    currentName: String
): String {
    val targetFile = File(targetPath)
    // Wrapping the start index in a ref lets each check raise it for the others.
    val newIndex = Ref.IntRef().apply {
        element = index
    }
    // If the folder can't be listed, the incoming end name is returned unchanged.
    targetFile.listFiles()?.let { files ->
        coroutineScope {
            files.map { candidate ->
                async {
                    renameCandidate(currentName, newIndex, candidate, newEndName, targetPath)
                }
            }.awaitAll()
        }
    }
    // This holds whatever newEndName contains after all checks finish.
    return newEndName.element
}
