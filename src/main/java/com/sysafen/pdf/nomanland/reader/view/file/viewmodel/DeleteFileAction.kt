/*
 * Deletes one cloud document through the CloudManager and hands the outcome to a
 * CloudViewModelRemakeInitDataCallback built from mRemake, context, cloudManager and its
 * CLOUD_GET_ALL_FILE_CALLBACK constant.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

internal suspend fun deleteFileAction(
    cloudManager: CloudManager,
    context: Context,
    file: MyCloudDocument,
    mRemake: CloudViewModelRemake
) {
    cloudManager.deleteFile(
        context,
        file,
        callback = CloudViewModelRemakeInitDataCallback(mRemake, context, cloudManager,
            CloudViewModelRemakeInitDataCallback.CLOUD_GET_ALL_FILE_CALLBACK)
    )
}
