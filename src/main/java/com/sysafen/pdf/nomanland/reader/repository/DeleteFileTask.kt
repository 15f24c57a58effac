/*
 * Deletes one file by handing DelTaskKotlin a single-item list; a tag-1 DataRepositoryCallback
 * routes its result string to notifyDeleteResult.
 */
package com.sysafen.pdf.nomanland.reader.repository

import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.DelTaskKotlin

@Suppress("NOTHING_TO_INLINE")
fun deleteFileTask(
    file: FileDocDto,
    context: Context,
    callback: ((String) -> Unit)?
) = DelTaskKotlin().doInBackground(context,
    arrayListOf<FileDocDto>().apply { add(file) }, DataRepositoryCallback(callback, 1))

/**
 * With a null callback the result string is dropped.
 */
fun notifyDeleteResult(callback: ((String) -> Unit)?, it: String) {
    callback?.invoke(it)
}
