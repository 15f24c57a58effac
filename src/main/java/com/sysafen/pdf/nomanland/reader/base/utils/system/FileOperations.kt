/*
 * Small singleton helpers over java.io.File: delete, create and rename folders, tell whether a
 * folder sits on a removable volume or can really be written, and turn a File into a FileDocDto.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.system

import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.toStringDate
import java.io.File

object DeleteOperation {
    /**
     * Removes a directory with everything in it; false if any part could not be deleted.
     */
    fun deleteFile(file: File, context: Context): Boolean = file.deleteRecursively()
}

object MakeDirectoryOperation {
    /**
     * True at once if the directory exists; a plain file at that path makes mkdirs fail.
     */
    fun mkdir(file: File, context: Context): Boolean = file.isDirectory || file.mkdirs()
}

object RenameOperation {
    /**
     * An existing target is never overwritten: the result is false without trying the rename.
     */
    fun renameFolder(source: File, target: File, context: Context): Boolean =
        !target.exists() && source.renameTo(target)
}

/** Tells whether a folder lies on a removable volume rather than on the primary storage. */
object ExternalSdCardOperation {
    fun isOnExtSdCard(file: File, context: Context): Boolean {
        val path = file.canonicalPath
        // Entry 0 is primary storage, later entries are other volumes, and an entry is null when
        // its volume is unavailable.
        return context.getExternalFilesDirs(null).drop(1).filterNotNull().any {
            // For example /storage/X/Android/data/pkg/files becomes /storage/X.
            val volumeRoot = it.canonicalPath.substringBefore("/Android/")
            path.startsWith(volumeRoot)
        }
    }
}

object FileProperties {
    fun isWritable(probe: File): Boolean {
        val existed = probe.exists()
        return try {
            // Opening for output creates the probe, or empties an existing one; any exception
            // means not writable.
            probe.outputStream().close()
            true
        } catch (e: Exception) {
            false
        } finally {
            // Only a probe that this call created is removed.
            if (!existed) probe.delete()
        }
    }

    fun isWritableNormalOrSaf(folder: File, context: Context): Boolean =
        folder.canWrite() && isWritable(File(folder, ".PDFReaderDummyWriteFile.exfm"))
}

object RootHelperKt {
    fun generateBaseFile(file: File, showHidden: Boolean): FileDocDto? {
        if (!file.exists() || (!showHidden && file.isHidden)) return null
        // Directories get longSize -1, and both date fields come from lastModified.
        return FileDocDto(
            path = file.path,
            name = file.name,
            date = file.lastModified(),
            longSize = if (file.isDirectory) -1L else file.length(),
            dateModification = file.lastModified().toStringDate(),
            isHidden = file.isHidden
        )
    }
}
