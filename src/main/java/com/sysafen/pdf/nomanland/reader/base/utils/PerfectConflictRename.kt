/*
 * Updates a shared new-name holder when a folder entry matches the derived current name, ignoring
 * case.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import com.sysafen.pdf.nomanland.reader.base.extension.replaceLast
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun applyPerfectRename(
    currentName: String,
    candidate: File,
    targetPath: String,
    newName: Ref.ObjectRef<String>
) {
    if (UtilsApp.getName(currentName).lowercase() == candidate.name.lowercase()) {
        // The suffix is computed from newName's present value, so an earlier match changes the
        // input for the next.
        val endRename = UtilsApp.findPerfectConflictEndRename(targetPath, newName.element)

        newName.apply {
            // Names containing a dot go through replaceLast with the suffix; dotless names get it
            // appended.
            element = if (element.contains(".")) element.replaceLast(endRename) else element + endRename
        }
    }
}
