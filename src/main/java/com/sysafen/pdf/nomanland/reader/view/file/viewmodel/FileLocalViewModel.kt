/*
 * Builds the lists for a local file browser and publishes them through LiveData: one list of
 * mounted storage volumes and one list of the entries inside a chosen folder. getRootStorage walks
 * the StorageManager volumes on a background dispatcher and posts them to mRootList. loadAllFolder
 * lists one directory on the IO dispatcher, keeps folders and files with recognised extensions,
 * sorts them and posts them to mFileList. The two calls share no list, so they can run in any
 * order. Callers get results only by observing the LiveData.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context
import android.os.Environment
import android.os.storage.StorageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.NamingStorage
import com.sysafen.pdf.nomanland.reader.base.utils.FileUtilKotlin
import com.sysafen.pdf.nomanland.reader.base.utils.StorageNamingHelper
import com.sysafen.pdf.nomanland.reader.base.utils.isDocFile
import com.sysafen.pdf.nomanland.reader.base.utils.isExcelFile
import com.sysafen.pdf.nomanland.reader.base.utils.isHangulFile
import com.sysafen.pdf.nomanland.reader.base.utils.isImageFile
import com.sysafen.pdf.nomanland.reader.base.utils.isOtherFile
import com.sysafen.pdf.nomanland.reader.base.utils.isPdfFile
import com.sysafen.pdf.nomanland.reader.base.utils.isSlideFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileLocalViewModel : ViewModel() {
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    val mRootList = MutableLiveData<List<FileDocDto>>()
    val mFileList = MutableLiveData<List<FileDocDto>>()

    fun getRootStorage(context: Context) {
        // The list is created outside the coroutine but filled only inside it, and it is posted
        // once the loop ends.
        val listStorage = mutableListOf<FileDocDto>()
        viewModelScope.launch(Dispatchers.Default) {
            val mStorageManager = context.getSystemService(StorageManager::class.java)

            for (volume in mStorageManager.storageVolumes) {
                // Only mounted or read-only volumes are listed; volumes in any other state are
                // skipped.
                if (volume.state == Environment.MEDIA_MOUNTED || volume.state == Environment.MEDIA_MOUNTED_READ_ONLY) {
                    // A volume whose directory cannot be resolved is skipped rather than listed
                    // without a path.
                    val dirV = FileUtilKotlin.getVolumeDirectory(volume) ?: continue
                    val root = NamingStorage.getDeviceDescriptionLegacy(dirV)
                    val name =
                        StorageNamingHelper.getNameForDeviceDescription(context, dirV, root)
                    // Only a result of 0 keeps the helper's name; any other value is labelled with
                    // the SD card string.
                    when (root) {
                        0 -> {
                            val item = FileDocDto(path = dirV.path, name = name)
                            listStorage.add(item)
                        }
                        else -> {
                            listStorage.add(
                                FileDocDto(
                                    path = dirV.path,
                                    name = context.getString(R.string.storage_sd_card)
                                )
                            )
                        }
                    }
                }
            }
            // postValue is needed because this runs off the main thread.
            mRootList.postValue(listStorage)
        }

    }

    fun loadAllFolder(path: String, onlyDocument: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            val listFile = mutableListOf<FileDocDto>()
            // listFiles returns null when the path is not a readable directory, and an empty list
            // is then posted.
            val files = File(path).listFiles()
            files?.let {
                for (file in it) {
                    if (file.isHidden) {
                        continue
                    }
                    // Directories are kept whatever the filter, so the user can still navigate
                    // into them.
                    if (file.isDirectory) {
                        listFile.add(FileDocDto(path = file.path, name = file.name))
                    } else {
                        // With onlyDocument true, images are left out; with false, images are also
                        // accepted.
                        if (onlyDocument) {
                            if (file.name.isDocFile()
                                || file.name.isPdfFile()
                                || file.name.isExcelFile()
                                || file.name.isHangulFile()
                                || file.name.isSlideFile()
                                || file.name.isOtherFile()
                            ) {
                                listFile.add(FileDocDto(path = file.path, name = file.name))
                            }
                        } else {
                            if (file.name.isDocFile()
                                || file.name.isPdfFile()
                                || file.name.isExcelFile()
                                || file.name.isHangulFile()
                                || file.name.isSlideFile()
                                || file.name.isOtherFile()
                                || file.name.isImageFile()
                            ) {
                                listFile.add(FileDocDto(path = file.path, name = file.name))
                            }
                        }
                    }
                }
            }
            // Entries are sorted by lowercased extension, then by name without extension. "b.docx"
            // (key "docx") comes before "a.pdf" (key "pdf"). A folder path with no dot keeps the
            // whole path as its key, so "/sdcard/Music" becomes "/sdcard/music". Because "/" sorts
            // before letters and digits, such folders come before extensions that start with a
            // letter or digit.
            val folder =
                listFile.sortedWith(compareBy({ it.path.substringAfterLast(".").lowercase() },
                { it.name.substringBeforeLast(".") }))
            withContext(Dispatchers.Main) {
                mFileList.postValue(folder)
            }
        }
    }

}
