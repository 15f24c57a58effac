/*
 * Adds the document to the shared list when its name equals the file's name, ignoring case.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import java.io.File

internal fun addIfSameName(doc: FileDocDto, candidate: File, conflictList: ArrayList<FileDocDto>) {
    if (doc.name.lowercase() == candidate.name.lowercase()) {
        conflictList.add(doc)
    }
}
