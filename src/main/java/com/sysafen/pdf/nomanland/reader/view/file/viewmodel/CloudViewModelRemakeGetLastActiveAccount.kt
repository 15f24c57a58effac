/*
 * Loads the saved accounts through the manager and publishes the whole list along with the account
 * flagged as last active. Failures go to the error LiveData.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.launch

/**
 * Get list account from device
 * @param cloudManager
 */
fun CloudViewModelRemake.getLastActiveAccount(cloudManager: CloudManager) {
    viewModelScope.launch {
        cloudManager.getAllAccount(object : CloudSimpleCallback<MutableList<CloudAccDto>> {
            override fun onSuccess(data: MutableList<CloudAccDto>?) {
                mAccountLiveData.postValue(data)
                // Picks the first flagged account, so with flags false, true, true the second one
                // wins. Null data or no flag posts null.
                mCurrentActiveAccount.postValue(data?.firstOrNull { it.isLastActive })
            }

            override fun onError(message: String?) {
                mErrorLiveData.postValue(message)
            }
        })
    }
}
