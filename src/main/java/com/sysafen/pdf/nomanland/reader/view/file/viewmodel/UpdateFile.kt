/*
 * Forwards one file's update to the cloud manager, handing it a callback built from this view
 * model, the context, the manager and 3.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

suspend fun CloudViewModelRemake.updateFile(
    manager: CloudManager,
    context: Context,
    fileId: String,
    file: FileDocDto
) {
    manager.updateFile(context, fileId, file, CloudViewModelRemakeInitDataCallback(this, context, manager, 3))
}
