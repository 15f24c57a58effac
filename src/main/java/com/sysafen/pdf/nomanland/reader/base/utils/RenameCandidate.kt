/*
 * Checks one folder entry against the numbered name; on a clash it bumps the shared counter and
 * recomputes the end name.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import com.sysafen.pdf.nomanland.reader.base.extension.replaceLast
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.text.contains

internal suspend fun renameCandidate(
    currentName: String,
    index: Ref.IntRef,
    candidate: File,
    newEndName: Ref.ObjectRef<String>,
    targetPath: String
) {
    // With index 2, a dotless name such as report becomes report(2).
    val endDest = with(UtilsApp.getName(currentName)) {
        if (this.contains(".")) {
            val endDest = replaceLast("(${index.element}).")
            endDest
        } else "$this(${index.element})"
    }
    if (endDest.lowercase() == candidate.name.lowercase()) {
        // The counter is shared, so later entries compare against the raised number.
        index.element++
        // Stop trying further suffixes after 100 attempts
        if (index.element >= 100) return
        newEndName.element = UtilsApp.findPerfectConflictEndRename(targetPath, currentName, index.element)
    }
}
