/*
 * Top-level wrappers that each forward straight to one body. Most bodies are extensions on
 * CloudViewModelRemake imported under an alias; the rest are ...Action functions that take the
 * model as a plain argument. Each wrapper passes its arguments on in the order its body expects,
 * which often differs from its own. The suspend wrappers can only be called from a coroutine,
 * while the others run synchronously in the caller. The two timer functions only construct timers.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager
import java.io.File
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.getLastActiveAccount as getLastActiveAccountBody
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.initAccount as initAccountBody
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.initData as initDataBody
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.renameFile as renameFileBody
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.signOut as signOutBody
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.updateFile as updateFileBody
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.uploadFile as uploadFileBody

// The cloud view model's background jobs: each member launches its work here, and the work runs
// the body that the split files hold (named like the member, hence the import aliases).

fun initDataWork(context: Context, dto: CloudAccDto?, cloudManager: CloudManager, model: CloudViewModelRemake) {
    // With a null account, no body runs and the call returns Unit.
    dto?.let { model.initDataBody(context, it, cloudManager) }
}

/**
 * Arguments are reordered for the body: context and email first, cloudManager last.
 */
fun initAccountWork(cloudManager: CloudManager, context: Context, email: String, model: CloudViewModelRemake) =
    model.initAccountBody(context, email, cloudManager)

fun getLastActiveAccountWork(cloudManager: CloudManager, model: CloudViewModelRemake) =
    model.getLastActiveAccountBody(cloudManager)

/**
 * fileId and file pass to the body unchanged; the model is the receiver.
 */
suspend fun updateFileWork(cloudManager: CloudManager, context: Context, fileId: String, file: FileDocDto, model: CloudViewModelRemake) =
    model.updateFileBody(cloudManager, context, fileId, file)

/**
 * downloadFileAction takes the model as its last argument instead of as a receiver.
 */
suspend fun downloadFileWork(cloudManager: CloudManager, context: Context, item: MyCloudDocument, tempFile: File, model: CloudViewModelRemake) =
    downloadFileAction(cloudManager, context, item, tempFile, model)

/**
 * Returns a new DownloadFileTimer on every call; nothing here starts it.
 */
fun downloadFileTimer(model: CloudViewModelRemake, context: Context, tempFile: File) = DownloadFileTimer(model, context, tempFile)

/**
 * toMutableList makes a new list, so the body can change its copy without touching the caller's
 * list.
 */
suspend fun uploadFileWork(cloudManager: CloudManager, context: Context, dataFile: List<FileDocDto>, model: CloudViewModelRemake) =
    model.uploadFileBody(cloudManager, context, dataFile.toMutableList())

/**
 * Like the download timer, but without a temp file.
 */
fun uploadFileTimer(model: CloudViewModelRemake, context: Context) = UploadFileCountDownTimer(model, context)

suspend fun getAllFileWork(cloudManager: CloudManager, context: Context, folderId: String, model: CloudViewModelRemake) =
    getAllFileAction(cloudManager, context, folderId, model)

/**
 * The old document and the new name go to the body in that order.
 */
fun renameFileWork(cloudManager: CloudManager, context: Context, fileChange: MyCloudDocument, nameChange: String, model: CloudViewModelRemake) =
    model.renameFileBody(cloudManager, context, fileChange, nameChange)

suspend fun deleteFileWork(cloudManager: CloudManager, context: Context, file: MyCloudDocument, model: CloudViewModelRemake) =
    deleteFileAction(cloudManager, context, file, model)

fun signOutWork(context: Context, account: CloudAccDto, cloudManager: CloudManager, model: CloudViewModelRemake) =
    model.signOutBody(context, account, cloudManager)

/**
 * The model comes before cloudManager in the Action's parameters.
 */
suspend fun getAccountByCloudTypeWork(cloudManager: CloudManager, model: CloudViewModelRemake) =
    getAccountByCloudTypeAction(model, cloudManager)

/**
 * Same argument order as the previous Action.
 */
suspend fun getAllAccountWork(cloudManager: CloudManager, model: CloudViewModelRemake) =
    getAllAccountAction(model, cloudManager)
