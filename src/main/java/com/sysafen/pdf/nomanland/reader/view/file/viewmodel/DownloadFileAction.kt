/*
 * Downloads a cloud document into tempFile and reports the result to mRemake through its LiveData
 * fields, stopping mRemake's timeout counter on either outcome.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import java.io.File


internal suspend fun downloadFileAction(
    cloudManager: CloudManager,
    context: Context,
    item: MyCloudDocument,
    tempFile: File,
    mRemake: CloudViewModelRemake
) {
    // No progress is reported; the outcome reaches mRemake only through the callback below.
    cloudManager.downloadFile(
        context,
        item,
        tempFile,
        null,
        callback = object : CloudSimpleCallback<MyCloudDocument> {
            // Cancelling the counter before posting keeps a later timeout from acting on a
            // transfer that has already ended; the posted document may be null.
            override fun onSuccess(data: MyCloudDocument?) {
                mRemake.timeoutCounter?.cancel()
                mRemake.mDownloadLiveData.postValue(data)
            }

            // The message is posted even when it is null, so observers of the error LiveData must
            // accept null.
            override fun onError(message: String?) {
                mRemake.timeoutCounter?.cancel()
                mRemake.mErrorLiveData.postValue(message)
            }
        }
    )
}
