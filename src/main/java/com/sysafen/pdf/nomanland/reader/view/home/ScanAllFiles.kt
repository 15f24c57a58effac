package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.utils.LoadFilesList

suspend fun HomeViewModel.scanAllFiles(context: Context): Any {
    // The result is typed Any, so callers must cast it.
    return LoadFilesList(context).scanFile()
}
