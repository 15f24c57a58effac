/*
 * Uploads documents through the cloud manager and reports through the view model's live data; both
 * outcomes first cancel the timeout counter, then success publishes the combined list and an
 * upload flag, while failure posts the error message.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import com.sysafen.pdf.nomanland.reader.ads.AppOpenCallbackAdapter

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

suspend fun CloudViewModelRemake.uploadFile(
    manager: CloudManager,
    context: Context,
    dataFile: MutableList<FileDocDto>
) {
    manager.uploadFile(context, dataFile, AppOpenCallbackAdapter(this, 28), object : CloudSimpleCallback<List<MyCloudDocument>> {
        override fun onSuccess(data: List<MyCloudDocument>?) {
            val uploaded = data
            timeoutCounter?.cancel()
            // Append the uploaded files to the current list
            val mList: MutableList<MyCloudDocument> = ArrayList()
            mListFileLiveData.value?.apply { mList.addAll(this) }
            uploaded?.apply { mList.addAll(this) }
            mListFileLiveData.postValue(mList)
            mUploadLiveData.postValue(true)
        }

        override fun onError(message: String?) {
            timeoutCounter?.cancel()
            mErrorLiveData.postValue(message)
        }
    })
}
