/*
 * Tests a suffixed candidate name against every file in the folder at path, one async per file,
 * ignoring case. A clash bumps the index and stores dataRepository.findPerfectConflictEndRename's
 * answer in newName, which is returned. With no clash, the caller's incoming newName value comes
 * back unchanged.
 */
package com.sysafen.pdf.nomanland.reader.repository

import com.sysafen.pdf.nomanland.reader.base.extension.replaceLast
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.findPerfectConflictEndRenameScan(
    dataRepository: DataRepository,
    path: String,
    index: Int,
    name: String,
    newName: Ref.ObjectRef<String?>
): String? {
    val parentFolder = File(path)
    // One IntRef is shared by all per-file coroutines, so each clash raises the index that later
    // candidates use.
    var renameIndex = Ref.IntRef()
    renameIndex.element = index
    parentFolder.listFiles()?.map { f ->
        async {
            var nameBuild = dataRepository.getName(name)

            // A built name without a dot, such as notes at index 2, becomes notes(2).
            nameBuild = if (nameBuild.contains(".")) {
                nameBuild.replaceLast("(${renameIndex.element}).")
            } else {
                "$nameBuild(${renameIndex.element})"
            }

            // On a clash, retry with the next suffix index, giving up at 100.
            if (nameBuild.lowercase() == f.name.lowercase()) {
                val nextIndex = ++renameIndex.element
                if (nextIndex < 100)
                    newName.element = dataRepository.findPerfectConflictEndRename(
                        path,
                        name,
                        nextIndex
                    )
            }
        }
    }?.awaitAll()

    return newName.element
}
