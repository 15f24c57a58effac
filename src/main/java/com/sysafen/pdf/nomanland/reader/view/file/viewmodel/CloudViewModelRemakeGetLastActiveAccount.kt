package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.launch

/**
 * Get list account from device
 * @param cloudManager
 */
fun CloudViewModelRemake.getLastActiveAccount(cloudManager: CloudManager) {
    // The coroutine is tied to viewModelScope and is cancelled when the view model is cleared.
    viewModelScope.launch {
        cloudManager.getAllAccount(UploadFileCallback(this@getLastActiveAccount,2))
    }
}
