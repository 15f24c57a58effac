package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

suspend fun HomeViewModel.deleteFile(
    dataResult: MutableLiveData<Boolean>,
    context: Context, file: FileDocDto,
    callback: (Boolean) -> Unit
) {
    dataResult.value = dataRepository.deleteFile(context, file, callback)
    // Favorite and recent entries are removed by path even when the delete reports failure.
    dataRepository.deleteFavoriteFile(file.path)
    dataRepository.deleteRecentFile(file.path)
}
