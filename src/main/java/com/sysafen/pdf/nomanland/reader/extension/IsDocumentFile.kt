package com.sysafen.pdf.nomanland.reader.extension

import com.sysafen.pdf.nomanland.reader.base.utils.isDocFile
import com.sysafen.pdf.nomanland.reader.base.utils.isExcelFile
import com.sysafen.pdf.nomanland.reader.base.utils.isHangulFile
import com.sysafen.pdf.nomanland.reader.base.utils.isOtherFile
import com.sysafen.pdf.nomanland.reader.base.utils.isPdfFile
import com.sysafen.pdf.nomanland.reader.base.utils.isSlideFile

/**
 * Whether the name (or path) ends in one of the app's document types: PDF, Word, Excel, Slide or
 * HWP, and also the plain-text types when includeText is set.
 */
fun isDocumentFile(fileName: String, includeText: Boolean): Boolean =
    fileName.isPdfFile() || fileName.isDocFile() || fileName.isExcelFile() ||
            fileName.isSlideFile() || fileName.isHangulFile() || (includeText && fileName.isOtherFile())
