/*
 * Connects the app's cloud layer to OneDrive: it signs accounts in and out through a
 * multiple-account MSAL client, lists folders through the Microsoft Graph SDK, and renames,
 * deletes, uploads and downloads items there. initData must run first, because sign-in and account
 * lookup both go through the MSAL client it stores. initAccount picks the current account, and
 * getAllFile uses that account's silent token to rebuild the Graph client that the rename, delete,
 * upload and download calls reuse. The folder that getAllFile sets also decides where uploads go.
 * Results are sent to the caller's callbacks, and upload and download progress is also sent as
 * broadcasts.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import com.google.api.client.googleapis.media.MediaHttpDownloader
import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.gson.JsonPrimitive
import com.microsoft.graph.http.BaseCollectionPage
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.DriveItemCreateUploadSessionParameterSet
import com.microsoft.graph.models.DriveItemUploadableProperties
import com.microsoft.graph.models.UploadSession
import com.microsoft.graph.requests.DriveItemCollectionPage
import com.microsoft.graph.requests.DriveItemCollectionRequestBuilder
import com.microsoft.graph.requests.DriveSharedWithMeCollectionPage
import com.microsoft.graph.requests.DriveSharedWithMeCollectionRequestBuilder
import com.microsoft.graph.requests.GraphServiceClient
import com.microsoft.graph.tasks.IProgressCallback
import com.microsoft.graph.tasks.LargeFileUploadTask
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudLoginCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudProgressCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudQueryCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.ResultType
import okhttp3.Request
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CompletableFuture

/**
 * Holds the MSAL client, the current account and the Graph client as mutable fields, so all
 * callers share them through the single instance from getInstance.
 */
class OneDriveCloudManager(context: Context) : CloudManager(context) {

    /**
     * Tag for every Log.e call in this class except the upload progress log, which uses its own
     * tag.
     */
    private var TAG = "CloudViewModel"
    companion object {
        /**
         * Double-checked lazy singleton: only the context passed on the first call builds the
         * instance, and any context passed later is ignored.
         */
        var oneDriveInstance: OneDriveCloudManager? = null
        fun getInstance(context: Context): OneDriveCloudManager {
            return oneDriveInstance ?: synchronized(this) {
                if (oneDriveInstance == null) {
                    oneDriveInstance = OneDriveCloudManager(context)
                }
                oneDriveInstance!!
            }
        }
    }

    //region OneDrive
    private var oneDriveAccountApp: IMultipleAccountPublicClientApplication? = null
    /**
     * Built by getAllFile from a silently acquired token. The rename, delete, upload and download
     * calls use whatever client the last listing left here.
     */
    private var mGraphServiceClient: GraphServiceClient<Request>? = null
    /**
     * Only initAccount sets this, so getAllFile fails until an account has been chosen that way,
     * even after a successful signIn.
     */
    private var oneDriveCurrentAccount: IAccount? = null

    /**
     * Scopes asked for in the interactive signIn. getAllFile requests the same two scopes, in the
     * other order, when it gets a token silently.
     */
    val scope = arrayOf("Files.ReadWrite.All", "User.Read")

    override val type: CloudDriveType get() = CloudDriveType.ONE_DRIVE

    override fun initAccount(
        context: Context,
        accountEmail: String,
        callback: CloudLoginCallback?
    ) {
        // Matches on the MSAL username. If initData has not stored the client yet, the lookup
        // gives null and the call reports failure.
        val acc = oneDriveAccountApp?.accounts?.firstOrNull { it.username == accountEmail }
        val accRes = if (acc != null) {
            oneDriveCurrentAccount = acc
            // The current account is set before parsing, so it stays set even when the parse
            // result is null and the failure branch below runs.
            dataRepository?.parseOneDriveAccount(accountEmail, acc)
        } else {
            callback?.onSignInFailed(null, null)
            return
        }
        if (accRes != null) {
            callback?.onSignInSuccess(accRes)
        } else {
            // A bare NullPointerException marks a parse that gave no result, unlike the all-null
            // failure used when no account matched.
            callback?.onSignInFailed(java.lang.NullPointerException(), null)
        }
    }

    override suspend fun initData(
        context: Context,
        onInitCallBack: CloudSimpleCallback<ResultType>
    ) {
        // Builds the MSAL client from the bundled raw config. The client only becomes available
        // when onCreated fires, not when this call returns.
        PublicClientApplication.createMultipleAccountPublicClientApplication(context,
        R.raw.auth_config_multiple_account,
        object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
            override fun onCreated(application: IMultipleAccountPublicClientApplication) {
                oneDriveAccountApp = application
                onInitCallBack.onSuccess(ResultType.SUCCESS)
            }
            override fun onError(exception: MsalException) {
                onInitCallBack.onError(exception.message)
            }
        })
    }

    /**
     * Interactive sign-in. Unlike initAccount, it hands the parsed account to the callback but
     * does not make it the current account.
     */
    override fun signIn(activity: Activity, onLoginCallback: CloudLoginCallback) {
        oneDriveAccountApp?.let {
            it.acquireToken(activity, scope, object : AuthenticationCallback {
                override fun onCancel() {
                    onLoginCallback.onSignInFailed(null, null)
                }

                override fun onError(exception: MsalException?) {
                    onLoginCallback.onSignInFailed(exception, null)
                }

                override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                    val acc = authenticationResult?.account
                    if (acc != null) {
                        val accRes = dataRepository?.parseOneDriveAccount(acc.username, acc)
                        onLoginCallback.onSignInSuccess(accRes)
                    } else {
                        onLoginCallback.onSignInFailed(java.lang.NullPointerException(), null)
                    }
                }

            })

        } ?: run {
            // Reached when initData has not finished or failed, so there is no MSAL client to ask
            // for a token.
            onLoginCallback.onSignInFailed(null, null)
        }
    }

    override suspend fun signOut(
        context: Context,
        accountInfo: CloudAccDto,
        callback: CloudSimpleCallback<CloudAccDto>
    ) {
        // The account to remove is found by matching the stored email against MSAL usernames.
        val acc = oneDriveAccountApp?.accounts?.firstOrNull {
            it.username == accountInfo.email
        }
        oneDriveAccountApp?.removeAccount(acc, object : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
            override fun onError(exception: MsalException) {
                callback.onError(exception.message)
            }

            override fun onRemoved() {
                // Success carries no account data, only the fact that MSAL removed it.
                callback.onSuccess(null)
            }

        })
    }

    /**
     * Same creation as initData, but it reports only SUCCESS or ERROR and drops the MSAL error
     * message.
     */
    private fun buildOneDriveClient(
        context: Context,
        onInitCallBack: (ResultType) -> Unit
    ) {
        PublicClientApplication.createMultipleAccountPublicClientApplication(context,
            R.raw.auth_config_multiple_account,
            object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                override fun onCreated(application: IMultipleAccountPublicClientApplication) {
                    oneDriveAccountApp = application
                    onInitCallBack.invoke(ResultType.SUCCESS)
                }

                override fun onError(exception: MsalException) {
                    onInitCallBack.invoke(ResultType.ERROR)
                }
            })
    }

    override suspend fun getAllFile(
        context: Context,
        folderId: String,
        callback: CloudQueryCallback
    ) {
        // mCurrentPath below comes from this call, and uploadFile later uses the same value as its
        // target folder.
        setCurrentFolder(folderId)
        val acc = oneDriveCurrentAccount
        if (acc != null) {

            // Silent acquisition blocks until a token is ready. An MSAL failure ends the call
            // here, before the Graph client is rebuilt.
            val token = try {
                oneDriveAccountApp?.acquireTokenSilent(
                    arrayOf("User.Read", "Files.ReadWrite.All"),
                    acc,
                    acc.authority ?: ""
                )?.accessToken
            } catch (e: Exception) {
                Log.e(TAG, "getAllFile: acquireTokenSilent exception")
                callback.onFailed(e.message ?: "acquireTokenSilent failed")
                return
            }

            // The silently acquired token is handed to every Graph request as is
            mGraphServiceClient = GraphServiceClient.builder()
                .authenticationProvider {
                    // The same token string is returned for every request until the next listing
                    // replaces the client.
                    CompletableFuture.completedFuture(token)
                }.buildClient()

            val drive: BaseCollectionPage<DriveItem, *>? = try {
                if (mCurrentPath.isBlank() || mCurrentPath == "/*/") {
                    mGraphServiceClient?.me()?.drive()?.root()?.children()
                        ?.buildRequest()
                        ?.top(1000)
                        ?.get()
                } else when (mCurrentPath) {
                    "CLOUD_TRASH" -> null
                    "CLOUD_SHARE_WITH_ME" -> mGraphServiceClient?.me()?.drive()?.sharedWithMe()
                        ?.buildRequest()
                        ?.top(1000)
                        ?.get()
                    else -> mGraphServiceClient?.me()?.drive()?.items(mCurrentPath)?.children()
                        ?.buildRequest()
                        ?.top(1000)
                        ?.get()
                }
            } catch (e: Exception) {
                // Request failures become a null page, which the null check further down reports
                // as a failed listing.
                Log.e(TAG, "getAllFile: drive exception", )
                e.printStackTrace()
                null
            }

            // Each listing asks for up to 1000 items per page and then follows the next-page
            // links. For example, three pages mean the first is added here and two recursive calls
            // add the rest.
            val result = ArrayList<DriveItem>().apply {
                drive?.currentPage?.let {
                    addAll(it)
                }
                // The shared-with-me view pages through a different builder type, so the matching
                // helper must be used. A cast to the wrong type gives null and stops paging.
                if (mCurrentPath == "CLOUD_SHARE_WITH_ME") {
                    if (drive?.nextPage != null) {
                        addAll(getNextPageOneDiveShareFile(drive.nextPage as? DriveSharedWithMeCollectionRequestBuilder))
                    }
                } else {
                    if (drive?.nextPage != null) {
                        addAll(getNextPageOneDiveFile(drive.nextPage as? DriveItemCollectionRequestBuilder))
                    }
                }
            }

            // A null page, including the CLOUD_TRASH view, counts as a failure. An empty folder
            // still gives a page and succeeds, possibly with an empty list.
            if (drive != null) {
                dataRepository?.parseOneDriveFile(result)?.let {

                    callback.onSuccess(it)
                } ?: callback.onFailed("data is null")
            } else {
                Log.e(TAG, "getAllFile: drive is null")
                callback.onFailed("getAllFile: drive is null")
            }
        } else {
            Log.e(TAG, "getAllFile: oneDriveCurrentAccount is null")
            callback.onFailed("oneDriveCurrentAccount is null")
        }
    }

    /**
     * Recursion fetches one page per call and stops when a page has no next-page builder, so the
     * depth grows with the number of pages.
     */
    private fun getNextPageOneDiveFile(
        nextPageVal: DriveItemCollectionRequestBuilder?,
    ): ArrayList<DriveItem> {
        val result = ArrayList<DriveItem>()
        if (nextPageVal != null) {
            val page = nextPageVal.buildRequest().get() as DriveItemCollectionPage?
            if (page != null) {
                page.currentPage?.let {
                    result.addAll(it)
                }
            }
            // Runs even when the fetched page is null. The safe-call then passes null, and the
            // recursion ends.
            result.addAll(getNextPageOneDiveFile(page?.nextPage as? DriveItemCollectionRequestBuilder))
        }
        return result
    }

    /**
     * Same recursion as getNextPageOneDiveFile, for the pages of the shared-with-me collection.
     */
    private fun getNextPageOneDiveShareFile(
        nextPageVal: DriveSharedWithMeCollectionRequestBuilder?,
    ): ArrayList<DriveItem> {
        val result = ArrayList<DriveItem>()
        if (nextPageVal != null) {
            val page = nextPageVal.buildRequest().get() as DriveSharedWithMeCollectionPage?
            if (page != null) {
                page.currentPage?.let {
                    result.addAll(it)
                }
            }
            result.addAll(getNextPageOneDiveShareFile(page?.nextPage as? DriveSharedWithMeCollectionRequestBuilder))
        }
        return result
    }

    override suspend fun renameFile(
        context: Context,
        file: MyCloudDocument,
        newName: String,
        callback: CloudSimpleCallback<MyCloudDocument>
    ) {
        try {
            val updateFile = DriveItem()
            updateFile.name = newName
            // With the rename conflict behavior, Graph picks a different name instead of failing
            // when a sibling already uses newName.
            updateFile.additionalDataManager()["@microsoft.graph.conflictBehavior"] =
                JsonPrimitive("rename")

            // If no listing has built the Graph client yet, the chain gives null and the call
            // reports "fileResult is null".
            val fileResult = mGraphServiceClient?.me()?.drive()?.items(file.id)
                ?.buildRequest()
                ?.patch(updateFile)

            if (fileResult != null)
                // The callback gets null, not the renamed item that Graph returned.
                callback.onSuccess(null)
            else
                callback.onError("fileResult is null")
        } catch (e: Exception){
            e.printStackTrace()
            callback.onError(e.message)
        }
    }

    override suspend fun deleteFile(
        context: Context,
        file: MyCloudDocument,
        callback: CloudSimpleCallback<MyCloudDocument>
    ) {
        try {
            if (mGraphServiceClient == null) {
                callback.onError("mGraphServiceClient is null")
                return
            }
            // delete returns nothing, so success just means no exception was thrown.
            mGraphServiceClient?.me()?.drive()?.items(file.id)?.buildRequest()?.delete()
            callback.onSuccess(null)
        } catch (e: Exception){
            callback.onError(e.message)
        }
    }

    override suspend fun uploadFile(
        context: Context,
        files: List<FileDocDto>,
        callbackProgress: CloudProgressCallback<Double>,
        callbackSuccess: CloudSimpleCallback<List<MyCloudDocument>>
    ) {

        // A single intent is reused for every file and progress step, so each broadcast carries
        // the latest status and progress extras.
        val intent = Intent()
        intent.action = "CLOUD_UPLOAD_RECEIVER"

        fun uploadFileLambda(byteUpload: Long, fileSize: Long){
            // The ratio of bytes sent to total size. For example, 1,000,000 of 2,000,000 gives
            // 0.5, and a first report of 0 is raised to 0.01 so listeners see the upload as
            // started.
            var uploadValueCheck = byteUpload.toDouble() / fileSize
            if (uploadValueCheck == 0.0)
                uploadValueCheck = 0.01
            callbackProgress.onProcess(uploadValueCheck)
            intent.putExtra("CLOUD_UPLOAD_RECEIVER_PROGRESS", uploadValueCheck)
            context.sendBroadcast(intent)
            val message = String.format("Uploaded %d bytes of %d total bytes: $uploadValueCheck", byteUpload, fileSize)
            Log.e("TAGGGG", message)
        }

        if (mGraphServiceClient == null) {
            callbackSuccess.onError("mGraphServiceClient is null")
            return
        }
        try {
            // Files upload one after another. An exception stops the loop and skips the remaining
            // files, but the finally block still closes the current stream.
            for (file in files) {
                val fileInputStream = FileInputStream(file.file)
                try {
                val streamSize = file.file?.length() ?: 0L
                intent.putExtra("CLOUD_UPLOAD_RECEIVER_STATUS", MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS)
                val mediaProgressListener = IProgressCallback { byteUpload, fileSize ->
                    uploadFileLambda(byteUpload, fileSize)
                }
                // Chunk size rounded down to a multiple of 320 KiB
                fun getChunkSize(fileSize: Long): Int{
                    // Files over 5 MiB (5,242,880 bytes) start from a tenth of their size, and
                    // smaller ones from 983,040 bytes. For example, 6 MiB gives 629,145, which
                    // rounds down to 327,680.
                    var value = if (fileSize > 5 * 1024 * 1024) {
                        (fileSize / 10).toInt()
                    } else {
                        3 * 320 * 1024
                    }

                    if (value > 5 * 1024 * 1024) {
                        // A tenth over 5 MiB, which happens for files over 50 MiB, gives a chunk
                        // size of 0 for the upload task.
                        value = 0
                    } else if (value > 0) {
                        value -= value % (320 * 1024)
                    }
                    return value
                }
                // The upload session uses the rename conflict behavior, so a name clash makes a
                // new name instead of overwriting the existing file.
                val uploadSession = DriveItemCreateUploadSessionParameterSet.newBuilder()
                    .withItem(DriveItemUploadableProperties().apply {
                        additionalDataManager()["@microsoft.graph.conflictBehavior"] =
                            JsonPrimitive("rename")
                    }
                    )
                    .build()
                val session: UploadSession? = if (mCurrentPath.isNotBlank() && mCurrentPath != "/*/") {
                    mGraphServiceClient?.me()?.drive()?.items(mCurrentPath)?.itemWithPath(file.name)
                        ?.createUploadSession(uploadSession)
                        ?.buildRequest()?.post()
                } else {
                    mGraphServiceClient?.me()?.drive()?.root()?.itemWithPath(file.name)
                        ?.createUploadSession(uploadSession)
                        ?.buildRequest()?.post()
                }
                val uploadTask = if (session != null) {
                    LargeFileUploadTask<DriveItem>(session, mGraphServiceClient!!, fileInputStream, streamSize, DriveItem::class.java)
                } else {
                    null
                }
                // The chunk size is taken from file.longSize, while the stream size comes from the
                // length of the file on disk.
                uploadTask?.upload(getChunkSize(file.longSize), null, mediaProgressListener)
                // After upload returns, the status is set to complete, progress to 1.0, and
                // success is reported once for each file, always with null data.
                intent.putExtra("CLOUD_UPLOAD_RECEIVER_STATUS", MediaHttpUploader.UploadState.MEDIA_COMPLETE)
                intent.putExtra("CLOUD_UPLOAD_RECEIVER_PROGRESS", 1.0)

                context.sendBroadcast(intent)
                callbackSuccess.onSuccess(null)
                } finally {
                    fileInputStream.close()
                }
            }

        } catch (e: Exception) {
            e.message
            callbackSuccess.onError(e.message)

            ResultType.LIMIT_SHARE_FILE
        }
    }

    override suspend fun updateFile(
            context: Context,
            folderId: String,
            fileDoc: FileDocDto,
            callback: CloudSimpleCallback<MyCloudDocument>
    ) {
        // folderId is not used. The target folder is the one from the last getAllFile, and
        // progress reports are dropped.
        uploadFile(
                context,
                listOf(fileDoc),
                callbackProgress = object : CloudProgressCallback<Double> {
                    override fun onProcess(data: Double?) {

                    }
                },
                callbackSuccess = object : CloudSimpleCallback<List<MyCloudDocument>> {
                    override fun onSuccess(data: List<MyCloudDocument>?) {
                        // uploadFile passes null on success, so firstOrNull on it also yields null
                        // here.
                        callback.onSuccess(data?.firstOrNull())
                    }

                    override fun onError(error: String?) {
                        callback.onError(error)
                    }

                }
        )
    }

    override suspend fun downloadFile(context: Context, file: MyCloudDocument, out: File, callbackProgress: CloudProgressCallback<Double>?, callback: CloudSimpleCallback<MyCloudDocument>?, callbackReceiver: ((Any?) -> Unit)?) {

        val intent = Intent()
        intent.action = "CLOUD_DOWNLOAD_RECEIVER"

        val appFolder = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + File.separator  + CloudDriveType.ONE_DRIVE.value + "_" + (oneDriveCurrentAccount?.username?.filter { it.isLetter() } ?: ""))
        appFolder.mkdirs()
        callbackProgress?.onProcess(1.0)

        try {

            // Uses the Graph client from the last listing. A missing client gives a null stream,
            // which is reported below.
            val inputStream = mGraphServiceClient?.me()?.drive()?.items(file.id)
                ?.content()?.buildRequest()?.get()

            intent.putExtra("CLOUD_DOWNLOAD_RECEIVER_STATUS", MediaHttpDownloader.DownloadState.MEDIA_IN_PROGRESS)
            // A null stream is reported as an error.
            if (inputStream == null) {
                callback?.onError("inputStream is null")
                return
            }
            // use closes both streams even when reading or writing throws, and the success
            // callback runs only after the output stream is closed.
            inputStream.use { input ->
                FileOutputStream(out).use { output ->
                    val buffer = ByteArray(16 * 1024)
                    var currentLength = 0L
                    while (true) {
                        val bytes = input.read(buffer)
                        // Runs before the end-of-stream check, so the final -1 is also added, but
                        // that pass breaks before reporting progress.
                        currentLength += bytes
                        var progress = try {
                            // The ratio is taken against the size the listing reported for the
                            // file. It is capped at 1.0 below.
                            currentLength / file.size.toDouble()
                        } catch (e: Exception) {
                            1.0
                        }
                        if (progress > 1) progress = 1.0
                        // read returns -1 only at end of stream, and that ends the copy after the
                        // buffered output is flushed.
                        if (bytes < 0) {
                            output.flush()
                            break
                        }
                        output.write(buffer, 0, bytes)
                        callbackProgress?.onProcess(progress)
                        intent.putExtra("CLOUD_DOWNLOAD_RECEIVER_PROGRESS", progress)
                        // Each chunk written sends one broadcast, so a large file sends many
                        // broadcasts with the same reused intent.
                        context.sendBroadcast(intent)
                    }
                }
                callback?.onSuccess(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError(e.message)
        }
    }


    //endregion
}
