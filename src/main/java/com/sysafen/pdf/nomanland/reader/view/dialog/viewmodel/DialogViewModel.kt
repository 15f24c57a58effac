/*
 * Gets file-size text and recycle-bin paths from DataRepository and exposes them to a dialog as
 * LiveData. Size requests share one MutableLiveData, mSizeFile, which gets interim values posted
 * by repository callbacks and then the final returned string. A later request can therefore
 * overwrite an earlier one's result. All work runs in uiScope, whose SupervisorJob is cancelled in
 * onCleared.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.repository.DataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DialogViewModel(private val dataRepository: DataRepository) : ViewModel() {
    // Coroutine
    private val viewModelJob = SupervisorJob()
    /**
     * The Main dispatcher lets results be set with .value, and the SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val mSizeFile = MutableLiveData<String>()
    val fileSize: LiveData<String>
        get() = mSizeFile

    fun getAllFileDetail(context: Context, file: FileDocDto){
        uiScope.launch(Dispatchers.Main) {
            try {
                // The async block inherits the Main context; its result, or "" if getSizeFile
                // throws, becomes the last value set.
                mSizeFile.value = async {
                    try {
                        return@async dataRepository.getSizeFile(context, file) {
                            mSizeFile.postValue(it)
                        }
                    } catch (e: Exception) {
                        LoggerUtil.d("getFileSize $e")
                    }
                    return@async ""
                }.await()
            } catch (e: Exception) {
                LoggerUtil.d("getAllFileDetail $e")
            }
        }
    }

    fun getListFileSize(context: Context, arrayList: ArrayList<FileDocDto>): LiveData<String> {
        uiScope.launch(Dispatchers.Main) {
            try {
                // On failure the empty string replaces whatever the callback posted last.
                mSizeFile.value = try {
                    dataRepository.getListSizeFile(context, arrayList) {
                        mSizeFile.postValue(it)
                    }
                } catch (e: Exception) {
                    LoggerUtil.d("getFileSize $e")
                    ""
                }
            } catch (e: Exception) {
                LoggerUtil.d("getAllFileDetail $e")
            }
        }

        return mSizeFile
    }

    fun getRecyclerBinPath(context: Context?, name: String, path: String): LiveData<Pair<String, String>> {
        val mData = MutableLiveData<Pair<String, String>>()
        val args = Pair(name, path)
        // Only a non-null context with a path holding both markers reaches the repository; any
        // other input is returned at once as (name, path).
        if (context == null || !path.contains("PDF_RECYCLE_BIN_TAG") || !path.contains(
                ".pdfRecycleBinFolder"
            )) {
            mData.value = args
        }else{
            uiScope.launch(Dispatchers.Main) {
                // The lookup runs off the main thread, and the pair is then set on Main.
                mData.value = withContext(Dispatchers.Default) {
                    return@withContext dataRepository.getPathOfRecycleBin(context, name, path)
                }
            }
        }
        return mData
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any size or path lookup still running.
        viewModelJob.cancel()
        uiScope.cancel()
    }

}
