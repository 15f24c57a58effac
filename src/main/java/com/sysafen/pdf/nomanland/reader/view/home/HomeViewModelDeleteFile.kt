/*
 * Deletes the file through the repository, stores the result in dataResult, then removes the
 * file's favorite and recent entries by its path.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin

suspend fun HomeViewModel.deleteFile(
    dataResult: MutableLiveData<AsyncTaskResultKotlin<Boolean>>,
    context: Context, file: FileDocDto,
    callback: (String) -> Unit
) {
    dataResult.value = dataRepository.deleteFile(context, file, callback)
    // These cleanups run even when deleteFile returns false.
    dataRepository.deleteFavoriteFile(file.path)
    dataRepository.deleteRecentFile(file.path)
}
