/*
 * Renames a cloud document through the manager and, on success, reloads the current folder.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.launch

/**
 * Rename file
 * @param context
 * @param fileChange
 * @param nameChange
 * @param cloudManager
 */
fun CloudViewModelRemake.renameFile(
    cloudManager: CloudManager, context: Context, fileChange: MyCloudDocument, nameChange: String
) {
    viewModelScope.launch {
        // Passes context in the account slot with the CLOUD_REC_CALL mode, so the callback can
        // cast it back to Context for getAllFile.
        cloudManager.renameFile(context, fileChange, nameChange,
        CloudViewModelRemakeInitDataCallback(this@renameFile,context,cloudManager,
            CloudViewModelRemakeInitDataCallback.CLOUD_REC_CALL))
    }
}
