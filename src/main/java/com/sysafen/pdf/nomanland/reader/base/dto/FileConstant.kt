/*
 * A single shared instance holds a HashMap from file suffix to FileType ordinal. initMimeTypes
 * fills it list by list, so an extension found in two lists ends up with the later list's type,
 * and the "other" list comes last. getTypeOfFile fills the table on demand, then looks up the
 * lowercased suffix from the last dot, falling back to TYPE_OTHER. Types travel as ordinals, so
 * reordering FileType changes every stored value.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.listExtExcel
import com.sysafen.pdf.nomanland.reader.base.utils.listExtHangul
import com.sysafen.pdf.nomanland.reader.base.utils.listExtOther
import com.sysafen.pdf.nomanland.reader.base.utils.listExtPdf
import com.sysafen.pdf.nomanland.reader.base.utils.listExtSlide
import com.sysafen.pdf.nomanland.reader.base.utils.listExtWord

/**
 * File kinds by extension: getTypeOfFile gives the FileType ordinal of a path, loadMimeIcon the
 * icon of a kind. initMimeTypes fills the table once, at the application's start.
 */
class FileConstant private constructor() {
    private val mimeTypes = HashMap<String, Int>()

    fun initMimeTypes() {
        listExtWord.forEach { mimeTypes[it] = FileType.TYPE_WORD.ordinal }
        listExtPdf.forEach { mimeTypes[it] = FileType.TYPE_PDF.ordinal }
        listExtSlide.forEach { mimeTypes[it] = FileType.TYPE_PPT.ordinal }
        listExtHangul.forEach { mimeTypes[it] = FileType.TYPE_HWP.ordinal }
        listExtExcel.forEach { mimeTypes[it] = FileType.TYPE_EXCEL.ordinal }
        listExtOther.forEach { mimeTypes[it] = FileType.TYPE_TEXT.ordinal }
    }

    fun getTypeOfFile(path: String): Int {
        // Fills the table on first use if initMimeTypes hasn't run yet.
        if (mimeTypes.isEmpty()) initMimeTypes()
        val dot = path.lastIndexOf(".")
        // A path without a dot, such as "README", is TYPE_OTHER. A dot only in a folder name, as
        // in "a.b/file", gives the suffix ".b/file", which matches no entry.
        if (dot < 0) return FileType.TYPE_OTHER.ordinal
        // The key includes the dot, so "X.PDF" is looked up as ".pdf".
        return mimeTypes[path.substring(dot).lowercase()] ?: FileType.TYPE_OTHER.ordinal
    }

    /**
     * Any ordinal without a case, TYPE_OTHER included, gets ic_other.
     */
    fun loadMimeIcon(type: Int): Int = when (type) {
        FileType.TYPE_WORD.ordinal -> R.drawable.ic_file_word
        FileType.TYPE_PDF.ordinal -> R.drawable.ic_file_pdf
        FileType.TYPE_PPT.ordinal -> R.drawable.ic_file_ppt
        FileType.TYPE_HWP.ordinal -> R.drawable.ic_file_hwp
        FileType.TYPE_EXCEL.ordinal -> R.drawable.ic_file_excel
        FileType.TYPE_TEXT.ordinal -> R.drawable.ic_file_txt
        else -> R.drawable.ic_other
    }

    /**
     * An out-of-range ordinal gives null instead of throwing.
     */
    fun mapFileType(type: Int): String? = FileType.entries.getOrNull(type)?.name

    companion object {
        private val instance = FileConstant()

        @JvmStatic
        fun getInstance(): FileConstant = instance
    }
}
