/*
 * Classifies file names by extension and builds the folders and unique file paths the reader saves
 * into. Extension constants are grouped into category lists, and each String.isXxxFile check
 * lowercases the text from the last dot and looks it up in one list. genFileWithExistCheck keeps
 * the top-level num counter across its recursive calls and appends a rising " (n)" suffix until a
 * name is free. The folder helpers create their directory on demand and return its path.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.content.Context
import android.os.Environment
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import java.io.File
import java.io.IOException

val JPG = ".jpg"
val JPEG = ".jpeg"
val PNG = ".png"
val BMP = ".bmp"
val HWP = ".hwp"
val HWT = ".hwt"
val HWDT = ".hwdt"
val DOCX = ".docx"
val DOC = ".doc"
val XLT = ".xlt"
val XLS = ".xls"
val XLTX = ".xltx"
val XLTM = ".xltm"
val XLSX = ".xlsx"
val XLSM = ".xlsm"
val PDF = ".pdf"
val WPS = ".wps"
val WPT = ".wpt"
val WPSS = ".wpss"
val PPT = ".ppt"
val PPTX = ".pptx"
val POT = ".pot"
val POTX = ".potx"
val POTM = ".potm"
val PPSX = ".ppsx"
val PPTM = ".pptm"
val PPSM = ".ppsm"
val TXT = ".txt"
val ALL = "all"
val LOG = ".log"
val JAVA = ".java"
val HTML = ".html"
val HTM = ".htm"
val MHTM = ".mhtm"
val MHTML = ".mhtml"
/**
 * Lists are matched against lowercased extensions that include the dot, so every entry is
 * lowercase with a leading dot.
 */
val listExtWord = listOf(DOC, DOCX)
val listExtHangul = listOf(HWP, HWT, HWDT)
val listExtExcel = listOf(XLS, XLT, XLSX, XLTX, XLSM, XLTM)
/**
 * A name ending in .wps, .wpt or .wpss is treated as a PDF by isPdfFile.
 */
val listExtPdf = listOf(PDF, WPS, WPT, WPSS)
val listExtSlide = listOf(PPT, PPTX, POT, POTX, PPSX, PPTM, POTM, PPSM)
val listExtOther = listOf(TXT, LOG, JAVA, HTML, HTM, MHTM, MHTML)
val listImage = listOf(PNG, JPEG, JPG, BMP)

/**
 * Suffix counter for genFileWithExistCheck; it keeps its value between calls and returns to 0 only
 * once a free name is found.
 */
var num: Int = 0

fun File.canListFile(): Boolean {
    return this.canRead() && this.isDirectory
}

/**
 * Example: if report.pdf and report (1).pdf both exist, the first call sets num to 1 and tries
 * report (1). That name is taken, so its base is cut before "(" and trimmed to report. num becomes
 * 2, and report (2).pdf is returned.
 */
fun genFileWithExistCheck(dir: String?, fileName: String, ext: String): File {
    try {
        var filePath = dir
        val file =
            File(filePath, fileName.plus(ext))
        if (file.exists()) {
            ++num
            val str = file.nameWithoutExtension.substringBeforeLast("(").trim()
            return genFileWithExistCheck(filePath, "${str} ($num)", ext)
        }
        num = 0
        return file
    } catch (io: IOException) {
        io.printStackTrace()
    }
    return File(dir, fileName.plus(ext))
}


/**
 * Returns the Downloads subfolder named after the app; the mkdirs result is not checked, so the
 * path is returned even if creation failed.
 */
fun Context.getBaseDocumentFolder(): String {
    val dir = File(
        Environment.getExternalStorageDirectory(),
        Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name)
    )
    dir.mkdirs()
    return dir.path
}

fun Context.getBaseImageFolder(): String {
    val dir = File(getExternalFilesDir(null)?.path + File.separator + "images")
    if (!dir.exists()) dir.mkdirs()
    return dir.path
}

/**
 * Maps the integer category from FileConstant to a lowercase label such as type_word; any
 * unmatched value gives type_other.
 */
fun getFileType(fileName: String): String {
    return when (FileConstant.getInstance().getTypeOfFile(fileName)) {
        FileType.TYPE_WORD.ordinal -> "TYPE_WORD"
        FileType.TYPE_EXCEL.ordinal -> "TYPE_EXCEL"
        FileType.TYPE_PDF.ordinal -> "TYPE_PDF"
        FileType.TYPE_PPT.ordinal -> "TYPE_PPT"
        FileType.TYPE_HWP.ordinal -> "TYPE_HWP"
        FileType.TYPE_TEXT.ordinal -> "TYPE_TEXT"
        else -> "TYPE_OTHER"
    }.lowercase()
}

fun getPublicImageFolder(): String {
    val dir = File(
        Environment.getExternalStorageDirectory(),
        Environment.DIRECTORY_PICTURES + File.separator + "PDF Reader"
    )
    dir.mkdirs()
    return dir.path
}

fun String.isDocFile(): Boolean {
    if (isEmpty() || !this.contains(".")) {
        return false
    }
    // Takes the text from the last dot and lowercases it, so Report.DOCX yields .docx and a.tar.gz
    // yields .gz.
    val ext = substring(lastIndexOf(".")).lowercase()
    return listExtWord.contains(ext)
}

fun String.isExcelFile(): Boolean {
    if (isEmpty() || !this.contains(".")) {
        return false
    }
    val ext = substring(lastIndexOf(".")).lowercase()
    return listExtExcel.contains(ext)
}


fun String.isHangulFile(): Boolean {
    if (isEmpty() || !this.contains(".")) {
        return false
    }
    val ext = substring(lastIndexOf(".")).lowercase()
    return listExtHangul.contains(ext)
}

fun String.isImageFile(): Boolean {
    if (isEmpty() || !this.contains(".")) {
        return false
    }
    val ext = substring(lastIndexOf(".")).lowercase()
    return listImage.contains(ext)
}

fun String.isOtherFile(): Boolean {
    if (isEmpty() || !this.contains(".")) {
        return false
    }
    val ext = substring(lastIndexOf(".")).lowercase()
    return listExtOther.contains(ext)
}

fun String.isPdfFile(): Boolean {
    if (isEmpty() || !this.contains(".")) {
        return false
    }
    val ext = substring(lastIndexOf(".")).lowercase()
    return listExtPdf.contains(ext)
}

fun String.isSlideFile(): Boolean {
    if (isEmpty() || !this.contains(".")) {
        return false
    }
    val ext = substring(lastIndexOf(".")).lowercase()
    return listExtSlide.contains(ext)
}
