package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import java.io.File

import kotlinx.coroutines.flow.flow

internal suspend fun downloadFileAction(
    cloudManager: CloudManager,
    context: Context,
    item: MyCloudDocument,
    tempFile: File,
    mRemake: CloudViewModelRemake
) {
    // flow { } emits nothing; the outcome reaches mRemake only through UploadFileCallback.
    cloudManager.downloadFile(
        context,
        item,
        tempFile,
        flow { },
        callback = UploadFileCallback(mRemake)
    )
}
