/*
 * Looks up a MIME type by the text after the last dot, lowercased. A path with no dot gives null.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.webkit.MimeTypeMap

object MimeType {
    fun getMimeType(path: String): String? {
        val extension = path.substringAfterLast('.', "").lowercase()
        if (extension.isEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
