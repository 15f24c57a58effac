/*
 * Checks one directory entry, ignoring case, against the name getName derives from currentName,
 * and on a match adds the index from findPerfectConflictEndRename to the shared new name.
 */
package com.sysafen.pdf.nomanland.reader.repository

import com.sysafen.pdf.nomanland.reader.base.extension.replaceLast
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

internal suspend fun DataRepository.perfectConflictRenameItem(
    currentName: String,
    file: File,
    targetPath: String,
    newName: Ref.ObjectRef<String>
) {
    val defConflictName = getName(currentName)
    if (defConflictName.lowercase(Locale.ROOT) != file.name.lowercase(Locale.ROOT)) {
        return
    }
    val renameIndex = findPerfectConflictEndRename(targetPath, newName.element)
    // Names containing a dot go through replaceLast; a dotless name such as "scan" just gets the
    // index appended.
    newName.element = if (newName.element.contains(".")) {
        newName.element.replaceLast(renameIndex)
    } else {
        newName.element + renameIndex
    }
}
