/*
 * Sets the contract each cloud drive manager implements: account setup, sign-in and sign-out,
 * listing a folder, and uploading, downloading, updating, deleting and renaming files. Results
 * come back through callbacks rather than return values. The suspend methods report completion or
 * failure through CloudSimpleCallback or a login or query callback, and transfers also report
 * progress through CloudProgressCallback.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener

import android.app.Activity
import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.ResultType
import java.io.File

interface CloudSimpleAction {

    /**
     * Identifies which drive this implementation serves.
     */
    val type: CloudDriveType

    fun initAccount(context: Context, email: String, callback: CloudLoginCallback?)

    suspend fun initData(context: Context, callback: CloudSimpleCallback<ResultType>)

    fun signIn(activity: Activity, callback: CloudLoginCallback)

    suspend fun signOut(
        context: Context,
        account: CloudAccDto,
        callback: CloudSimpleCallback<CloudAccDto>,
    )

    suspend fun getAllFile(
        context: Context,
        parentId: String,
        callback: CloudQueryCallback
    )

    /**
     * Transfer progress goes to callback as a Double, while the uploaded documents arrive through
     * processCallback.
     */
    suspend fun uploadFile(
        context: Context,
        files: List<FileDocDto>,
        callback: CloudProgressCallback<Double>,
        processCallback: CloudSimpleCallback<List<MyCloudDocument>>
    )

    /**
     * progress and callback may be null, and openFile defaults to null.
     */
    suspend fun downloadFile(
        context: Context,
        cloudFile: MyCloudDocument,
        localFile: File,
        progress: CloudProgressCallback<Double>?,
        callback: CloudSimpleCallback<MyCloudDocument>?,
        openFile: ((Any?) -> Unit)? = null
    )

    suspend fun updateFile(
        context: Context,
        id: String,
        fileUri: FileDocDto,
        callback: CloudSimpleCallback<MyCloudDocument>
    )

    suspend fun deleteFile(
        context: Context,
        cloudFile: MyCloudDocument,
        callback: CloudSimpleCallback<MyCloudDocument>
    )

    suspend fun renameFile(
        context: Context,
        cloudFile: MyCloudDocument,
        newName: String,
        callback: CloudSimpleCallback<MyCloudDocument>
    )
}
