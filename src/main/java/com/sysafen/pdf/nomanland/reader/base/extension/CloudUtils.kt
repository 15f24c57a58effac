/*
 * Helpers for file sizes and for mapping Google Drive documents to local files and MIME types.
 * bytesToHuman scales a byte count to the largest unit that fits and formats it with floatForm.
 * generateCloudFile builds a per-account folder under Downloads and names the file after the item
 * plus an extension picked from its Drive MIME type, passed through toLocalFileName.
 * convertNewMimeGGDrive and isGGDriveFile classify Drive-native types, and generateMimeType goes
 * from a file name back to a MIME type.
 */
package com.sysafen.pdf.nomanland.reader.base.extension

import android.os.Environment
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.CloudType
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.DOC
import com.sysafen.pdf.nomanland.reader.base.utils.DOCX
import com.sysafen.pdf.nomanland.reader.base.utils.PDF
import com.sysafen.pdf.nomanland.reader.base.utils.PPT
import com.sysafen.pdf.nomanland.reader.base.utils.PPTX
import com.sysafen.pdf.nomanland.reader.base.utils.TXT
import com.sysafen.pdf.nomanland.reader.base.utils.XLS
import com.sysafen.pdf.nomanland.reader.base.utils.XLSX
import java.io.File
import java.text.DecimalFormat

// i is the unit step between sizes (e.g. 1000 or 1024)
fun bytesToHuman(f: Float, i: Int): String {
    // Each unit is i times the last; with i = 1024, f = 1536 is at least K and below M, so the
    // result is 1536 / 1024 = 1.5, giving "1.5 KB".
    val K = (1 * i).toLong()
    val M = K * i
    val G = M * i
    val T = G * i
    val P = T * i
    val E = P * i
    if (f < K) return f.floatForm() + " Byte"

    if (f >= K && f < M) return (f / K).floatForm() + " KB"

    if (f >= M && f < G) return (f / M).floatForm() + " MB"

    if (f >= G && f < T) return (f / G).floatForm() + " GB"

    if (f >= T && f < P) return (f / T).floatForm() + " TB"

    if (f >= P && f < E) return (f / P).floatForm() + " PB"

    // Negative input is below K and returns as bytes at the first check, so "???" is reached only
    // for NaN, where every comparison is false.
    return if (f >= E) (f / E).floatForm() + " EB" else "???"
}

/**
 * "#.##" keeps at most two decimals and drops trailing zeros, so 1.5f gives "1.5" and 2.0f gives
 * "2"; the default locale decides the decimal separator.
 */
fun Float.floatForm(): String = DecimalFormat("#.##").format(this).toString()

// Local download target for a Drive document, named after the account and the export extension
fun generateCloudFile(
    item: MyCloudDocument,
    dto: CloudAccDto?,
): File {
    val suffix = dto?.email?.filter { it.isLetter() } ?: "cloud"
    val file = File(
        Environment.getExternalStorageDirectory(),
        Environment.DIRECTORY_DOWNLOADS + File.separator + CloudType.GOOGLE_DRIVE.value + "_PDF_" + suffix
    )
    // mkdirs creates any missing folders on the path and does nothing when they already exist.
    file.mkdirs()
    val path = file.path
    // An extension is appended only for the five exported Drive-native types, so a Drive document
    // "Notes" becomes "Notes" + DOCX; any other type keeps item.name as it is.
    return File(
        path,
        toLocalFileName(item.name + when (item.mimeType) {
            "application/vnd.google-apps.document" -> DOCX
            "application/vnd.google-apps.spreadsheet" -> XLSX
            "application/vnd.google-apps.presentation" -> PPTX
            "application/vnd.google-apps.script" -> TXT
            "application/vnd.google-apps.jam" -> PDF
            else -> ""
        })
    )
}

// Keeps a remote document name as a single entry inside the download folder
private fun toLocalFileName(name: String): String {
    // Slashes, backslashes and NUL become underscores so the result stays one entry in the folder;
    // "", "." and ".." would still name a directory, so their dots become underscores and one more
    // is added: "" gives "_", ".." gives "___".
    val single = name.replace('/', '_').replace('\\', '_').replace('\u0000', '_')
    return if (single.isEmpty() || single == "." || single == "..") single.replace('.', '_') + "_" else single
}

/**
 * Maps a Drive-native document, spreadsheet or presentation to its Office Open XML export type, a
 * script to JSON and jam to PDF; a folder maps to itself and any other type to an empty string.
 */
fun String.convertNewMimeGGDrive(): String {
    return when (this) {
        "application/vnd.google-apps.document" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "application/vnd.google-apps.spreadsheet" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        "application/vnd.google-apps.presentation" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        "application/vnd.google-apps.script" -> "application/vnd.google-apps.script+json"
        "application/vnd.google-apps.jam" -> "application/pdf"
        "application/vnd.google-apps.folder" -> "application/vnd.google-apps.folder"
        else -> ""
    }
}


/**
 * True for exactly the six types that convertNewMimeGGDrive maps to a non-empty string, folders
 * included.
 */
fun String.isGGDriveFile(): Boolean {
    return when (this) {
        "application/vnd.google-apps.document" -> true
        "application/vnd.google-apps.spreadsheet" -> true
        "application/vnd.google-apps.presentation" -> true
        "application/vnd.google-apps.script" -> true
        "application/vnd.google-apps.jam" -> true
        "application/vnd.google-apps.folder" -> true
        else -> false
    }
}

fun generateMimeType(fileName: String): String {
    return when {
        // Legacy and Office Open XML extensions share one Office Open XML type, so "a.doc" and
        // "a.docx" both get the wordprocessingml type.
        fileName.endsWith(DOC) || fileName.endsWith(DOCX) -> {
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        }
        fileName.endsWith(XLS) || fileName.endsWith(XLSX) -> {
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        }
        fileName.endsWith(PPT) || fileName.endsWith(PPTX) -> {
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        }

        // TXT goes back to the script JSON type, which matches the script entry in
        // convertNewMimeGGDrive.
        fileName.endsWith(TXT) -> {
            "application/vnd.google-apps.script+json"
        }
        else -> {
            // Otherwise the letters after the last dot become the subtype, so "scan.pdf" gives
            // "application/pdf"; a name with no dot uses the whole name, so "README" gives
            // "application/README".
            var extension = fileName
            extension = when (val lastIndexOf = extension.lastIndexOf(".")) {
                -1 -> extension
                else -> extension.substring(lastIndexOf + 1, extension.length)
            }


            "application/${extension.filter { it.isLetter() }}"
        }
    }
}
