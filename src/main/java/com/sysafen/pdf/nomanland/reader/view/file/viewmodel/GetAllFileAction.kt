/*
 * Lists the cloud documents in the folder named by folderId and posts either the list or the
 * failure message to mRemake's LiveData.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument

import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudQueryCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

internal suspend fun getAllFileAction(
    cloudManager: CloudManager,
    context: Context,
    folderId: String,
    mRemake: CloudViewModelRemake
) {
    cloudManager.getAllFile(
        context,
        folderId,
        object : CloudQueryCallback {
            override fun onSuccess(list: List<MyCloudDocument>) {
                mRemake.mListFileLiveData.postValue(list)
            }

            // Unlike the download callbacks, neither branch touches mRemake's timeout counter; a
            // null message is still posted.
            override fun onFailed(message: String?) {
                mRemake.mErrorLiveData.postValue(message)
            }
        }
    )
}
