/*
 * Sends the screenshot list from the repository to the given LiveData.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.repository.ScreenshotRepository

fun HomeViewModel.loadListScreenShot(context: Context, result: MutableLiveData<ArrayList<String>>) {
    // postValue can be called from any thread, and the list is copied into a new ArrayList before
    // posting.
    result.postValue(ArrayList(ScreenshotRepository.getInstance(context).getListScreenShot()))
}
