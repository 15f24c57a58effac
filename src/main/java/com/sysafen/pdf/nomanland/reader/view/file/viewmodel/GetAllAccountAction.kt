/*
 * Loads every cloud account through the CloudManager on the Default dispatcher and posts them,
 * then any error, to mRemake's LiveData.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getAllAccountAction(
    mRemake: CloudViewModelRemake,
    cloudManager: CloudManager
) {
    val arrayList = mutableListOf<CloudAccDto>()
    var error: String? = null

    withContext(Dispatchers.Default) {
        cloudManager.getAllAccount(object : CloudSimpleCallback<MutableList<CloudAccDto>> {
            override fun onSuccess(data: MutableList<CloudAccDto>?) {
                data?.let {
                    arrayList.addAll(it)
                }
            }

            override fun onError(message: String?) {
                error = message
            }
        })

        // Unlike the per-type refresh, this replaces the whole account list; it is posted even
        // when an error was reported, possibly empty, and the error post follows it.
        mRemake.mAccountLiveData.postValue(arrayList)

        error?.let {
            mRemake.mErrorLiveData.postValue(it)
        }
    }
}
