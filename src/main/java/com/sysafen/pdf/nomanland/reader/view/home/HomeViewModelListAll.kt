/*
 * Fetches the recent files from the repository and passes them through mapRecentFile.
 */
package com.sysafen.pdf.nomanland.reader.view.home

suspend fun HomeViewModel.listAll() = mapRecentFile(dataRepository.getAllRecentNormal())
