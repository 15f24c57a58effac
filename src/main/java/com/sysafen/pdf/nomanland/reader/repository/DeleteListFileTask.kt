/*
 * Collects every file's path and removes them all through one commonFileDao.deleteList call, not
 * one call per file.
 */
package com.sysafen.pdf.nomanland.reader.repository

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

inline fun DataRepository.deleteListFileTask(listFile: ArrayList<FileDocDto>) {
    val listPath = ArrayList<String>()
    listFile.forEach {
        listPath.add(it.path)
    }
    commonFileDao.deleteList(listPath)
}
