package com.sysafen.pdf.nomanland.reader.view.home

fun HomeViewModel.loadAllRecentNormal(): Any {
    // The result is typed Any, so callers must cast it.
    return mapRecentFile(dataRepository.allRecentNormal)
}
