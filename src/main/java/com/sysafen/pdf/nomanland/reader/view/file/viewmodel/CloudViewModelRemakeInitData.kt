package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.launch

/**
 * Initialize cloud data, then post the cloud type and account to mInitLiveData
 * @param context
 * @param account
 * @param cloudManager
 */
fun CloudViewModelRemake.initData(
    context: Context, account: CloudAccDto, cloudManager: CloudManager
) {
    viewModelScope.launch {
        // This constructor sets CLOUD_INIT_CALLBACK, so success posts Pair(cloudManager.type,
        // account) to mInitLiveData.
        cloudManager.initData(
            context,
            CloudViewModelRemakeInitDataCallback(this@initData,cloudManager,account)
        )
    }
}
