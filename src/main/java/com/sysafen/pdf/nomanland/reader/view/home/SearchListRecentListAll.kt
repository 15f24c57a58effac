/*
 * Runs the repository's recent-file search for the string on the IO dispatcher and maps the rows
 * through mapRecentFile.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.searchListRecentListAll(searchString: String) =
    withContext(Dispatchers.IO) {
        mapRecentFile(dataRepository.searchAllRecentNormal(searchString))
    }
