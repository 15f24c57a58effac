/*
 * Connects the app's cloud layer to Google Drive. It signs a user in with Google Sign-In,
 * remembers which device account to act as, and runs Drive REST calls to list, download, upload,
 * update, rename and delete files. initData must run first because it creates the sign-in client
 * that signIn uses, and initAccount picks the account that each Drive call later binds to its
 * OAuth2 credential. Each Drive operation builds a fresh credential and Drive client from
 * googleCurrentAccount, runs the request, and passes the outcome to the caller's callbacks, often
 * after parsing it through dataRepository. getAllFile records the folder it listed, and uploadFile
 * places new files under mCurrentPath.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.Environment
import com.sysafen.pdf.nomanland.reader.base.extension.convertNewMimeGGDrive
import com.sysafen.pdf.nomanland.reader.base.extension.generateMimeType
import com.sysafen.pdf.nomanland.reader.base.extension.isGGDriveFile
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.media.MediaHttpDownloader
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener
import com.google.api.client.http.FileContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.util.DateTime
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.FileList
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudLoginCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudProgressCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudQueryCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.ResultType
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import java.io.File
import java.io.OutputStream
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Drive-backed CloudManager; callers usually share the one instance that getInstance builds.
 */
class GoogleCloudManager(context: Context) : CloudManager(context) {
    override val type: CloudDriveType
        get() = CloudDriveType.GOOGLE_DRIVE
    /**
     * Assigned only in initData, so calling signIn before initData throws because a lateinit
     * property is read before it is set.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Account whose identity each Drive request uses, set by initAccount; when it is null the
     * credential has no selected account.
     */
    var googleCurrentAccount: Account? = null

    companion object {
        /**
         * Holds the shared manager once getInstance has created it.
         */
        var googleInstance: GoogleCloudManager? = null

        /**
         * Double-checked creation: the first read returns an existing instance without locking,
         * and the second read inside the lock stops two threads from each building one. Once the
         * instance exists, the context passed on later calls is ignored.
         */
        fun getInstance(context: Context): GoogleCloudManager {
            return googleInstance ?: synchronized(this) {
                googleInstance ?: GoogleCloudManager(context).also { googleInstance = it }
            }
        }
    }

    /**
     * Signs the client out first, then tries a silent sign-in. Success hands the parsed account to
     * the callback. Failure also hands over the interactive sign-in Intent, so the caller can
     * start the full sign-in flow.
     */
    override fun signIn(
        activity: Activity,
        onLoginCallback: CloudLoginCallback
    ) {
        googleSignInClient.signOut()
        googleSignInClient.silentSignIn()
            .addOnSuccessListener { account ->
                onLoginCallback.onSignInSuccess(dataRepository?.parseGoogleAccount(account))
            }
            .addOnFailureListener { e ->
                onLoginCallback.onSignInFailed(e, googleSignInClient.signInIntent)
            }
    }

    /**
     * Looks for a device account whose name equals accountEmail and otherwise falls back to the
     * last Google account signed in on this device. If neither is found, the callback gets
     * onSignInFailed with a NullPointerException and no Intent. Otherwise it gets
     * onSignInSuccess(null), because no parsed account is produced here.
     */
    override fun initAccount(context: Context, accountEmail: String, onLoginCallback: CloudLoginCallback?) {
        val accounts = AccountManager.get(context).accounts
        googleCurrentAccount = accounts.firstOrNull { it.name == accountEmail }
            ?: GoogleSignIn.getLastSignedInAccount(context)?.account
        if (googleCurrentAccount == null) {
            onLoginCallback?.onSignInFailed(NullPointerException(), null)
        } else {
            onLoginCallback?.onSignInSuccess(null)
        }
    }

    override suspend fun initData(context: Context, callback: CloudSimpleCallback<ResultType>) {
        try {
            // Requests email, profile, id and the full Drive scope, so that later Drive calls made
            // for this account have access to the whole Drive.
            val options = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestScopes(Scope(DriveScopes.DRIVE))
                .build()
            googleSignInClient = GoogleSignIn.getClient(context, options)
            // Success is delivered on the main thread, while the error path below calls onError on
            // whatever dispatcher runs this coroutine.
            withContext(Dispatchers.Main) {
                callback.onSuccess(ResultType.SUCCESS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError(e.message)
        }
    }

    /**
     * Lists one folder, or one of the two special views "CLOUD_SHARE_WITH_ME" and "CLOUD_TRASH".
     * It fetches every page and parses the merged result through dataRepository.
     */
    override suspend fun getAllFile(
        context: Context,
        folderId: String,
        callback: CloudQueryCallback
    ) {
        val credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE))
        try {
            credential.selectedAccount = googleCurrentAccount
            val drive =
                Drive.Builder(NetHttpTransport.Builder().build(), GsonFactory(), credential)
                    .build()
            // Every branch puts nextPageToken in the field mask because listAllPages reads that
            // token to fetch further pages, and without it would stop after the first page.
            val result = when (folderId) {
                "CLOUD_SHARE_WITH_ME" ->
                    drive?.files()?.list()
                        ?.setQ("trashed = false and sharedWithMe = true")
                        ?.setFields("files(id, name, size, modifiedTime, mimeType, parents, thumbnailLink, permissions, webViewLink, version, webContentLink), nextPageToken")
                        ?.setPageSize(1000)
                        ?.let { listAllPages(it) }

                "CLOUD_TRASH" ->
                    drive?.files()?.list()
                        ?.setQ("trashed = true")
                        ?.setFields("files(id, name, size, modifiedTime, mimeType, parents, thumbnailLink, permissions, webViewLink, version, webContentLink), nextPageToken")
                        ?.setPageSize(1000)
                        ?.let { listAllPages(it) }

                else -> {
                    // quotes and backslashes must be escaped inside a Drive query string
                    val safeFolderId = folderId.replace("\\", "\\\\").replace("'", "\\'")
                    // Example: a folder id of ab'c reaches the query as 'ab\'c' in parents, so the
                    // quote cannot end the string early.
                    drive?.files()
                        ?.list()
                        ?.setPageSize(1000)
                        ?.setFields("files(id, name, size, modifiedTime, mimeType, parents, thumbnailLink, permissions, webViewLink, version, webContentLink), nextPageToken")
                        ?.setQ("('$safeFolderId' in parents and trashed = false)")
                        ?.let { listAllPages(it) }
                }
            }
            // Runs only after the listing succeeded; a thrown exception skips it, so the current
            // folder stays as it was.
            setCurrentFolder(folderId)
            withContext(Dispatchers.Main) {
                // Parsing runs on the main thread. onFailed("data is null") is reached when the
                // parser returns null or dataRepository is null.
                val dataParsed = dataRepository?.parseGoogleFile(result)
                if (dataParsed != null) {
                    callback.onSuccess(dataParsed)
                } else {
                    callback.onFailed("data is null")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                callback.onFailed(e.message)
            }
        }
    }

    /**
     * Runs the request, then reuses the same request object with each nextPageToken until none
     * comes back, appending each page's files; a page with null files adds nothing. With a page
     * size of 1000 and 2,500 files this makes three calls returning 1000, 1000 and 500 files. The
     * first page's FileList is returned, with its file list replaced by the merged one.
     */
    private fun listAllPages(request: Drive.Files.List): FileList {
        val first = request.execute()
        val allFiles = first.files?.toMutableList() ?: mutableListOf()
        var pageToken = first.nextPageToken
        while (pageToken != null) {
            val page = request.setPageToken(pageToken).execute()
            page.files?.let { allFiles.addAll(it) }
            pageToken = page.nextPageToken
        }
        first.setFiles(allFiles)
        return first
    }

    override suspend fun downloadFile(
        context: Context,
        document: MyCloudDocument,
        tempFile: File,
        progressCallback: CloudProgressCallback<Double>?,
        simpleCallback: CloudSimpleCallback<MyCloudDocument>?,
        downloadGGCallback: ((Any?) -> Unit)?
    ) {
        val credential =
            GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE))
        val dir = File(
            Environment.getExternalStorageDirectory(),
            Environment.DIRECTORY_DOWNLOADS + File.separator + CloudDriveType.GOOGLE_DRIVE.value + "_" + (googleCurrentAccount?.name?.filter {
                it.isLetter()
            } ?: "")
        )
        // mkdirs returns false rather than throwing when the folder exists or cannot be made, so
        // this step does not stop the download.
        dir.mkdirs()
        try {
            credential.selectedAccount = googleCurrentAccount
            val drive = Drive
                .Builder(NetHttpTransport.Builder().build(), GsonFactory(), credential)
                .build()
            // The downloader calls this listener during the transfer, so these callbacks run on
            // the downloading thread rather than the main thread.
            val progressListener = MediaHttpDownloaderProgressListener {
                when (it.downloadState) {
                    MediaHttpDownloader.DownloadState.MEDIA_COMPLETE -> {
                        if (tempFile.exists()) {
                            simpleCallback?.onSuccess(document)
                        } else {
                            simpleCallback?.onError("tempFile not exist")
                        }
                    }
                    MediaHttpDownloader.DownloadState.MEDIA_IN_PROGRESS -> {
                        // Reports a fraction from 0 to 1. For example, 524,288 bytes of a
                        // 2,097,152-byte file reports 0.25, and a zero content length reports 0.0
                        // instead of dividing by zero.
                        progressCallback?.onProcess(
                            if (it.mediaContentLength == 0L)
                                0.0 else it.bytesDownloaded.toDouble() / it.mediaContentLength.toDouble()
                        )
                    }
                    else -> {
                        // Any state other than in-progress or complete is reported through
                        // onError.
                        simpleCallback?.onError("unknown downloadState")
                    }
                }
            }
            if (document.mimeType.isGGDriveFile()) {	// check if it's a Google Drive document
                // Drive-native documents have no stored bytes to fetch, so they are exported in
                // the type chosen by convertNewMimeGGDrive; other files are read as stored content
                // through files().get below.
                val googleDocument = drive.files().export(
                    document.id,
                    document.mimeType.convertNewMimeGGDrive()
                )
                googleDocument.mediaHttpDownloader.apply {
                    // Transfers in 1 MiB (1,048,576-byte) chunks, and progress is reported as each
                    // chunk arrives.
                    chunkSize = 1024 * 1024
                    this.progressListener = progressListener
                }
                tempFile.outputStream().use { googleDocument.executeMediaAndDownloadTo(it) }	// download the file based on the specified MIME type
            } else {
                val googleFile = drive.files().get(document.id)
                googleFile.mediaHttpDownloader.apply {
                    chunkSize = 1024 * 1024
                    this.progressListener = progressListener
                }
                // use closes tempFile's stream even when the download throws, and the exception
                // then reaches the catch below.
                tempFile.outputStream().use { googleFile.executeMediaAndDownloadTo(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors from building the client or from downloading are reported on the main thread,
            // unlike the listener's callbacks.
            withContext(Dispatchers.Main) {
                simpleCallback?.onError(e.message)
            }
        }
    }

    override suspend fun deleteFile(
        context: Context,
        document: MyCloudDocument,
        callback: CloudSimpleCallback<MyCloudDocument>
    ) {
        // Both the outer and inner catch report onError. The outer one covers building the
        // credential and client, and the inner one covers the delete request.
        try {
            val credential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE))
            credential.selectedAccount = googleCurrentAccount
            val drive = Drive
                .Builder(NetHttpTransport.Builder().build(), GsonFactory(), credential)
                .build()
            try {
                com.google.api.services.drive.model.File().setTrashed(true)
                // Success is reported only after the delete request returns without throwing.
                drive.files().delete(document.id).execute()
                callback.onSuccess(document)
            } catch (e: Exception) {
                callback.onError(e.message)
                e.printStackTrace()
            }
        } catch (e: Exception) {
            callback.onError(e.message)
            e.printStackTrace()
        }
    }

    /**
     * Replaces the content of the Drive file fileId with the local file at file.path. It sends the
     * file's name, its modification time and a MIME type derived from the name as new metadata.
     */
    override suspend fun updateFile(
        context: Context,
        fileId: String,
        file: FileDocDto,
        callback: CloudSimpleCallback<MyCloudDocument>
    ) {
        try {
            val credential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE))
            credential.selectedAccount = googleCurrentAccount
            val drive = Drive
                .Builder(NetHttpTransport.Builder().build(), GsonFactory(), credential)
                .build()
            try {
                val driveFile = com.google.api.services.drive.model.File()
                val fileTemp = java.io.File(file.path)
                driveFile.name = fileTemp.name
                val date = Date()
                // lastModified returns 0 for a missing local file, which would make the
                // modifiedTime sent the epoch.
                date.time = fileTemp.lastModified()
                val dateTime = DateTime(date.time)
                driveFile.modifiedTime = dateTime
                driveFile.mimeType = generateMimeType(fileTemp.name)
                val fileContent = FileContent("document/plaintext", fileTemp)
                drive.files().update(fileId, driveFile, fileContent).execute()
                // onSuccess is called without a document because the update result is not parsed.
                callback.onSuccess()
            } catch (e: Exception) {
                callback.onError(e.message)
                e.printStackTrace()
            }
        } catch (e: Exception) {
            callback.onError(e.message)
            e.printStackTrace()
        }
    }

    /**
     * Renames by sending metadata that holds only the new name, so the file's other fields stay as
     * they are. The returned file is parsed through dataRepository, and each callback here runs on
     * Dispatchers.Default.
     */
    override suspend fun renameFile(
        context: Context,
        document: MyCloudDocument,
        newName: String,
        callback: CloudSimpleCallback<MyCloudDocument>
    ) {
        try {
            val credential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE))
            credential.selectedAccount = googleCurrentAccount
            val drive = Drive
                .Builder(NetHttpTransport.Builder().build(), GsonFactory(), credential)
                .build()
            val file = com.google.api.services.drive.model.File()
            file.name = newName
            val fileResult = drive.files().update(document.id, file).execute()
            if (fileResult != null) {
                val data = dataRepository?.parseGoogleFile(fileResult)
                withContext(Dispatchers.Default) {
                    callback.onSuccess(data)
                }
            } else {
                withContext(Dispatchers.Default) {
                    callback.onError("fileResult is null")
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Default) {
                callback.onError(e.message)
            }
        }
    }

    /**
     * Uploads each local file as a new Drive file and collects a MyCloudDocument for every file
     * that succeeds.
     */
    override suspend fun uploadFile(
        context: Context,
        files: List<FileDocDto>,
        progressCallback: CloudProgressCallback<Double>,
        resultCallback: CloudSimpleCallback<List<MyCloudDocument>>
    ) {
        try {
            val credential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE))
            credential.selectedAccount = googleCurrentAccount
            val drive = Drive
                .Builder(NetHttpTransport.Builder().build(), GsonFactory(), credential)
                .build()
            try {
                val listDataResult = mutableListOf<MyCloudDocument>()
                // Each file has its own try, so one failed upload reports onError and the loop
                // moves on to the next file. onError can therefore fire several times before the
                // final onSuccess.
                files.forEach { file ->
                    try {
                        val driveFile = com.google.api.services.drive.model.File()
                        val fileTemp = java.io.File(file.path)
                        driveFile.name = fileTemp.name
                        val date = Date()
                        date.time = fileTemp.lastModified()
                        val dateTime = DateTime(date.time)
                        driveFile.modifiedTime = dateTime
                        driveFile.mimeType = generateMimeType(fileTemp.name)
                        // Each new file is created under the single parent held in mCurrentPath.
                        driveFile.parents = arrayListOf(mCurrentPath)
                        val fileContent = FileContent("document/plaintext", fileTemp)
                        // Only the id is requested back, so the other document fields are filled
                        // from the local metadata and the file's length instead.
                        val fileResult =
                            drive.files().create(driveFile, fileContent).setFields("id").execute()
                        listDataResult.add(
                            MyCloudDocument(
                                id = fileResult.id,
                                mimeType = driveFile.mimeType,
                                name = driveFile.name,
                                modifyDate = driveFile.modifiedTime.value,
                                size = fileTemp.length(),
                                isFolder = driveFile.mimeType == "application/vnd.google-apps.folder",
                                symLink = "https://docs.google.com/file/d/" + fileResult.id
                            )
                        )
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            resultCallback.onError(e.message)
                        }
                        e.printStackTrace()
                    }
                }
                // Called after the loop even when some files reported onError; the list holds
                // only the files that were uploaded.
                withContext(Dispatchers.Main) {
                    resultCallback.onSuccess(listDataResult)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    resultCallback.onError(e.message)
                }
                e.printStackTrace()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                resultCallback.onError(e.message)
            }
            e.printStackTrace()
        }
    }

    /**
     * Builds a separate client bound to dto.email and revokes the app's access for that account.
     * onSuccess is called as soon as revokeAccess has been issued, without waiting for its Task to
     * finish, so only an exception thrown synchronously reaches onError.
     */
    override suspend fun signOut(
        context: Context,
        dto: CloudAccDto,
        callback: CloudSimpleCallback<CloudAccDto>
    ) {
        try {
            val options = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .setAccountName(dto.email)
                .requestScopes(Scope(DriveScopes.DRIVE))
                .build()
            val googleSignInClient = GoogleSignIn.getClient(context, options)
            googleSignInClient.revokeAccess()
            callback.onSuccess(dto)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError(e.message)
        }
    }
}
