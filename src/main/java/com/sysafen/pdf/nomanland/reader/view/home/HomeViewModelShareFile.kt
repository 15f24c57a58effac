/*
 * Runs the repository's share step for a file on the Default dispatcher. It then sets the result
 * on the given LiveData back on the caller's context, which must be the main thread for setValue.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import androidx.lifecycle.MutableLiveData
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.shareFile(
    dataResult: MutableLiveData<AsyncTaskResultKotlin<*>>,
    file: FileDocDto
) {
    var result = withContext(Dispatchers.Default) {
        dataRepository.shareFile(file)
    }
    dataResult.value = result
}
