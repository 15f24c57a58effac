/*
 * Signs an account out through the manager. The callback with classId 0 then deletes that account
 * and refreshes the list.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.launch

/**
 * Demand sign out.
 * Then remove the account from the device.
 */
fun CloudViewModelRemake.signOut(context: Context, account: CloudAccDto, cloudManager: CloudManager) {
    viewModelScope.launch {
        // classId 0 selects the sign-out branch of the callback.
        cloudManager.signOut(context, account,
            CloudViewModelRemakeSignOutCallback(this@signOut,cloudManager,
                0))
    }
}
