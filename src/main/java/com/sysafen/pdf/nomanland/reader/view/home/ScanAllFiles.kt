/*
 * Hands the full file scan to LoadFilesList and returns its results as pairs of a file type and
 * that type's files.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.utils.LoadFilesList

suspend fun HomeViewModel.scanAllFiles(context: Context): ArrayList<Pair<FileType, ArrayList<FileDocDto>>> {
    return LoadFilesList(context).scanFile()
}
