package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.launch

/**
 * Save new account to device. Then invoke all {getAllAccount} to get new update list account.
 */
fun CloudViewModelRemake.saveAccount(accountDto: CloudAccDto, cloudManager: CloudManager) {
    viewModelScope.launch {
        // getAllAccount is called after saveAccount returns, so the reloaded list can include the
        // new account.
        cloudManager.saveAccount(accountDto)
        getAllAccount(cloudManager)
    }
}
