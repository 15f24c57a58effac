/*
 * Describes a cloud-stored file or folder by id, MIME type, name, modification time and size. It
 * derives the extension and base name from the name, and folder or support status from the MIME
 * type or name.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import com.sysafen.pdf.nomanland.reader.base.extension.isGGDriveFile

import com.sysafen.pdf.nomanland.reader.base.utils.isDocFile
import com.sysafen.pdf.nomanland.reader.base.utils.isExcelFile
import com.sysafen.pdf.nomanland.reader.base.utils.isHangulFile
import com.sysafen.pdf.nomanland.reader.base.utils.isOtherFile
import com.sysafen.pdf.nomanland.reader.base.utils.isPdfFile
import com.sysafen.pdf.nomanland.reader.base.utils.isSlideFile

import java.util.Locale

class MyCloudDocument(
    val id: String,
    val mimeType: String,
    val name: String,
    val modifyDate: Long,
    val size: Long,
    val isFolder: Boolean = false,
    val symLink: String = ""
) {
    val isGGDriveFile get() = mimeType.isGGDriveFile()
    val isGGDriveFolder get() = mimeType.equals("application/vnd.google-apps.folder")
    /**
     * substringAfterLast returns the whole name when it has no dot, so "notes" gives extension
     * "notes"; nameWithoutExtension likewise returns "notes".
     */
    val extension get() = this.name.substringAfterLast(".")
    val nameWithoutExtension get() = this.name.substringBeforeLast(".")
    /**
     * Lowercases with Locale.ROOT before each check, so "REPORT.PDF" matches the same as
     * "report.pdf" whatever the device locale.
     */
    fun isSupportedFile() = this.name.lowercase(Locale.ROOT).isDocFile() ||
            this.name.lowercase(Locale.ROOT).isPdfFile() ||
            this.name.lowercase(Locale.ROOT).isHangulFile() ||
            this.name.lowercase(Locale.ROOT).isExcelFile() ||
            this.name.lowercase(Locale.ROOT).isOtherFile() ||
            this.name.lowercase(Locale.ROOT).isSlideFile()
}
