/*
 * Holds cloud-drive state for the screens and starts each operation in viewModelScope, so the work
 * is cancelled when the view model is cleared. Most public methods only launch a coroutine and
 * hand off to a matching work function, passing the view model itself along with the manager and
 * arguments. Sign-in results arrive through the manager's callback and are written into the
 * LiveData fields the UI observes. Downloads and uploads share one job reference and one timeout
 * timer; starting either replaces both, and cancelUploadDownloadFile and clearData cancel that
 * job.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudLoginCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import android.net.Uri
import android.os.CountDownTimer
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.SingleLiveEvent
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CloudViewModelRemake : ViewModel() {
    val mListFileLiveData by lazy { MutableLiveData<List<MyCloudDocument>>() }
    val mProgressLiveData by lazy { MutableLiveData<Pair<Int, Int>>() }
    val mDownloadLiveData by lazy { MutableLiveData<MyCloudDocument>() }
    val mUploadLiveData by lazy { SingleLiveEvent<Boolean>() }
    val mErrorLiveData by lazy { MutableLiveData<Any?>() }
    val mAccountLiveData by lazy { MutableLiveData<MutableList<CloudAccDto>>() }
    val mInitLiveData by lazy { SingleLiveEvent<Pair<CloudDriveType, CloudAccDto>>() }
    /**
     * Carries either the signed-in account with a null intent, or a null account with an intent
     * the UI must launch to finish signing in.
     */
    val mSignInLiveData by lazy { MutableLiveData<Pair<CloudAccDto?, Intent?>>() }
    val mCurrentActiveAccount by lazy { MutableLiveData<CloudAccDto?>() }
    /**
     * Holds only the most recently started download or upload, so cancelling reaches that job
     * alone.
     */
    private var downloadUploadJob: Job? = null
    /**
     * Before a new timer is stored, the previous one is cancelled, so at most one timer started
     * here stays running.
     */
    internal var timeoutCounter: CountDownTimer? = null

    fun signIn(activity: Activity, cloudManager: CloudManager) {
        cloudManager.signIn(activity, object : CloudLoginCallback {
            override fun onSignInSuccess(user: CloudAccDto?) {
                // setValue must run on the main thread, unlike the postValue calls below, which
                // may be called from any thread.
                mSignInLiveData.value = Pair(user, null)
            }

            override fun onSignInFailed(exception: Exception?, signInIntent: Intent?) {
                // A non-null intent means sign-in needs user interaction, so it goes to the UI
                // instead of being reported as an error.
                if (signInIntent != null) {
                    mSignInLiveData.postValue(Pair(null, signInIntent))
                } else {
                    mErrorLiveData.postValue(exception?.message)
                }
            }

            override fun onSignInCancel() {
                // Cancellation reaches observers through the error stream as a fixed message, not
                // as an exception.
                mErrorLiveData.postValue("SignIn cancel")
            }
        })
    }

    fun saveAccount(accountDto: CloudAccDto, cloudManager: CloudManager) {
        viewModelScope.launch {
            cloudManager.saveAccount(accountDto)
        }
    }

    fun initData(context: Context, cloudManager: CloudManager, dto: CloudAccDto?) {
        // Dispatchers.Default keeps the work off the main thread; the view model is passed in so
        // the work can reach its fields.
        viewModelScope.launch(Dispatchers.Default) {
            initDataWork(context,dto,cloudManager,this@CloudViewModelRemake)
        }
    }

    @SuppressLint("CheckResult")
    fun initAccount(context: Context, email: String, cloudManager: CloudManager) {
        viewModelScope.launch(Dispatchers.Default) {
            initAccountWork(cloudManager,context,email,this@CloudViewModelRemake)
        }
    }

    fun getLastActiveAccount(cloudManager: CloudManager) {
        viewModelScope.launch(Dispatchers.Default) {
            getLastActiveAccountWork(cloudManager,this@CloudViewModelRemake)
        }
    }

    fun activeAccount(cloudManager: CloudManager, email: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // If dataRepository is null, both calls are skipped but the active account is still
            // reloaded. Disabling comes first so the activation of email is the last change
            // applied.
            cloudManager.dataRepository?.disableAllAccount()
            cloudManager.dataRepository?.activeAccount(email)
            // This launches a separate coroutine and does not wait for it.
            getLastActiveAccount(cloudManager)
        }
    }

    fun deleteAccount(list: MutableList<CloudAccDto>, cloudManager: CloudManager) {
        viewModelScope.launch {
            // Success and error both reload the active account, so observers are refreshed even
            // when the delete fails.
            cloudManager.deleteAccount(list, object : CloudSimpleCallback<CloudAccDto> {
                override fun onSuccess(data: CloudAccDto?) {
                    getLastActiveAccount(cloudManager)
                }

                override fun onError(message: String?) {
                    getLastActiveAccount(cloudManager)
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    fun updateFile(
        context: Context,
        cloudManager: CloudManager,
        fileId: String,
        file: FileDocDto
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            updateFileWork(cloudManager,context,fileId,file,this@CloudViewModelRemake)
        }
    }

    fun downloadFile(
        context: Context,
        item: MyCloudDocument,
        tempFile: File,
        cloudManager: CloudManager
    ) {
        // The previous job reference is overwritten here without being cancelled.
        downloadUploadJob = viewModelScope.launch(Dispatchers.Default) {
            downloadFileWork(cloudManager,context,item,tempFile,this@CloudViewModelRemake)
        }
        // CountDownTimer creates its Handler on construction, so this method must be called from a
        // thread with a Looper, such as the main thread. start() returns the same timer, so the
        // field holds the running instance.
        timeoutCounter?.cancel()
        timeoutCounter = downloadFileTimer(this,context,tempFile).start()
    }

    fun uploadFile(context: Context, dataFile: List<FileDocDto>, cloudManager: CloudManager) {
        downloadUploadJob = viewModelScope.launch(Dispatchers.Default) {
            uploadFileWork(cloudManager,context,dataFile,this@CloudViewModelRemake)
        }
        timeoutCounter?.cancel()
        // Same pattern as downloadFile: the old timer is cancelled and the new one is kept for
        // later cancellation.
        timeoutCounter = uploadFileTimer(this,context).start()
    }

    fun cancelUploadDownloadFile(context: Context, path: String? = null) {
        // The job is cancelled even when no path is given; a path additionally deletes that file.
        downloadUploadJob?.cancel()
        if (path == null) return
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // getUriForFile throws IllegalArgumentException when the authority or the file's
                // location is not configured for the provider; the catch below absorbs it.
                val uri: Uri = FileProvider.getUriForFile(
                    context, "com.pdfreader.pdf.viewer.document.signer.provider",
                    File(path)
                )
                context.contentResolver.delete(uri, null, null)
            } catch (e: Exception) {
                // Failures are only printed, so the caller is never told the file remained.
                e.printStackTrace()
            }
        }
    }

    fun getAllFile(context: Context, folderId: String, cloudManager: CloudManager) {
        viewModelScope.launch(Dispatchers.Default) {
            getAllFileWork(cloudManager,context,folderId,this@CloudViewModelRemake)
        }
    }

    @SuppressLint("CheckResult")
    fun renameFile(
        context: Context,
        cloudManager: CloudManager,
        fileChange: MyCloudDocument,
        nameChange: String
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            renameFileWork(cloudManager,context,fileChange,nameChange,this@CloudViewModelRemake)
        }
    }

    @SuppressLint("CheckResult")
    fun deleteFile(context: Context, cloudManager: CloudManager, file: MyCloudDocument) {
        viewModelScope.launch(Dispatchers.Default) {
            deleteFileWork(cloudManager,context,file,this@CloudViewModelRemake)
        }
    }

    fun clearData(cloudManager: CloudManager) {
        downloadUploadJob?.cancel()
        // Navigation resets to the "root" folder with an empty parent list; setting the value to
        // null clears the shown list and requires the main thread.
        cloudManager.mCurrentPath = "root"
        cloudManager.mListParentFolder = arrayListOf()
        mListFileLiveData.value = null
    }

    fun signOut(context: Context, account: CloudAccDto, cloudManager: CloudManager) {
        viewModelScope.launch(Dispatchers.Default) {
            signOutWork(context,account,cloudManager,this@CloudViewModelRemake)
        }
    }

    fun getAccountByCloudType(cloudManager: CloudManager) {
        // Runs on Main, unlike the other operations, which use Default.
        viewModelScope.launch(Dispatchers.Main) {
            getAccountByCloudTypeWork(cloudManager,this@CloudViewModelRemake)
        }
    }

    fun getAllAccount(cloudManager: CloudManager) {
        viewModelScope.launch(Dispatchers.Main) {
            getAllAccountWork(cloudManager,this@CloudViewModelRemake)
        }
    }
}
