/*
 * Refreshes the accounts of the CloudManager's current cloud type inside mRemake's account
 * LiveData, keeping accounts of other types, and then posts any error.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getAccountByCloudTypeAction(
    mRemake: CloudViewModelRemake,
    cloudManager: CloudManager
) {
    val accountListByType = mutableListOf<CloudAccDto>()
    var error: String? = null
    val type = cloudManager.type

    // The callback only fills local variables, which are read after withContext returns, so only
    // callbacks delivered before getAccountByType returns are counted.
    withContext(Dispatchers.Default) {
        cloudManager.getAccountByType(type.value, object : CloudSimpleCallback<MutableList<CloudAccDto>> {
            override fun onSuccess(data: MutableList<CloudAccDto>?) {
                data?.let {
                    accountListByType.addAll(it)
                }
            }

            override fun onError(message: String?) {
                error = message
            }
        })
    }

    // If the LiveData holds no list yet, mUnionList stays null and null is posted, so the fetched
    // accounts are dropped.
    val mLiveDataList = mRemake.mAccountLiveData.value

    // Keep accounts of other cloud types, then replace this type's accounts with the fresh ones
    val mUnionList = mLiveDataList?.filter { acc ->
        acc.cloudType != type.value
    }?.toMutableList()

    // Example: existing [A of type 1, B of type 2], current type 1, fetched [C] gives [B, C], with
    // fresh accounts always last.
    mUnionList?.addAll(accountListByType)

    mRemake.mAccountLiveData.postValue(mUnionList)

    error?.let {
        mRemake.mErrorLiveData.postValue(it)
    }
}
