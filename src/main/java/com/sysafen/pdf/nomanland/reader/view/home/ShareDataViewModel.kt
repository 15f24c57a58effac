/*
 * Holds the shared file-list state for the home screens: per-type lists of all, recent and
 * favorite documents, a detail list with a temporary copy, the selected item, and the display
 * mode, layout and sort settings. Callers hand raw lists to the load methods, which copy them off
 * the main thread and then publish them on the main thread through LiveData. The layout type and
 * sort settings are read from shared preferences during construction. Signature images are listed,
 * saved and deleted in the app's "allDocSignatures" external folder, and each call returns a fresh
 * LiveData that receives one result.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.artifex.solib.g
import com.artifex.solib.x
import com.sysafen.pdf.nomanland.reader.base.dto.DetailHomeLayoutType
import com.sysafen.pdf.nomanland.reader.base.dto.DisplayHomeViewMode
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.dto.ItemSignerDto
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.system.DeleteOperation
import com.sysafen.pdf.nomanland.reader.base.utils.IndexedComparator
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareDataViewModel : ViewModel() {
    /**
     * The list currently shown in the detail view; only setListCategoryDetailShare updates both it
     * and mCurrentCategoryDetailDataShareSize together.
     */
    private val listCategoryDetailDataShare = MutableLiveData<ArrayList<FileDocDto>>()
    var mCurrentCategoryDetailDataShareSize: Int = 0
        private set
    /**
     * A second detail list that getCurrentPosition searches; only setTempListCategoryDetailShare
     * keeps mTempCategoryDetailDataShareSize in step with it.
     */
    private val tempListCategoryDetailDataShare = MutableLiveData<ArrayList<FileDocDto>>()
    var mTempCategoryDetailDataShareSize: Int = 0
        private set
    /**
     * A SupervisorJob means one failed load coroutine does not cancel its siblings; onCleared
     * cancels the whole job, so pending results are dropped once the ViewModel is cleared.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    fun getListCategoryDetailShare(): LiveData<ArrayList<FileDocDto>> = listCategoryDetailDataShare
    fun getTempListCategoryDetailShare(): LiveData<ArrayList<FileDocDto>> = tempListCategoryDetailDataShare

    /**
     * Filled only by loadFileList, one list per FileType; any unmatched type ends up in
     * mTxtFilesList.
     */
    val mAllFilesList = MutableLiveData<ArrayList<FileDocDto>>()
    val mPdfFilesList = MutableLiveData<ArrayList<FileDocDto>>()
    val mWordFilesList = MutableLiveData<ArrayList<FileDocDto>>()
    val mExcelFilesList = MutableLiveData<ArrayList<FileDocDto>>()
    val mPptFilesList = MutableLiveData<ArrayList<FileDocDto>>()
    val mTxtFilesList = MutableLiveData<ArrayList<FileDocDto>>()
    val mHwpFilesList = MutableLiveData<ArrayList<FileDocDto>>()

    /**
     * Filled only by loadListRecent, which splits one input list by each entry's fileType ordinal.
     */
    val mAllFilesListRecent = MutableLiveData<ArrayList<FileDocDto>>()
    val mPdfFilesListRecent = MutableLiveData<ArrayList<FileDocDto>>()
    val mWordFilesListRecent = MutableLiveData<ArrayList<FileDocDto>>()
    val mExcelFilesListRecent = MutableLiveData<ArrayList<FileDocDto>>()
    val mPptFilesListRecent = MutableLiveData<ArrayList<FileDocDto>>()
    val mTxtFilesListRecent = MutableLiveData<ArrayList<FileDocDto>>()
    val mHwpFilesListRecent = MutableLiveData<ArrayList<FileDocDto>>()

    /**
     * Filled only by loadListFavorite, using the same split as the recent lists.
     */
    val mAllFilesListFavorite = MutableLiveData<ArrayList<FileDocDto>>()
    val mPdfFilesListFavorite = MutableLiveData<ArrayList<FileDocDto>>()
    val mWordFilesListFavorite = MutableLiveData<ArrayList<FileDocDto>>()
    val mExcelFilesListFavorite = MutableLiveData<ArrayList<FileDocDto>>()
    val mPptFilesListFavorite = MutableLiveData<ArrayList<FileDocDto>>()
    val mTxtFilesListFavorite = MutableLiveData<ArrayList<FileDocDto>>()
    val mHwpFilesListFavorite = MutableLiveData<ArrayList<FileDocDto>>()

    /**
     * This is a var because clearData replaces the whole instance, so anything still observing the
     * LiveData returned by an earlier getCurrentItem call will not see later setCurrentItem
     * values.
     */
    var mCurrentItem = MutableLiveData<FileDocDto>()

    fun getCurrentItem(): LiveData<FileDocDto> = mCurrentItem


    val mDisplayViewMode = MutableLiveData(DisplayHomeViewMode.MODE_DOCUMENT)


    /**
     * Used only as a fallback; the second init block overwrites it with the stored layout and then
     * rebuilds mHomeDetailLayoutType from it.
     */
    var defaultDetailHomeLayoutType = DetailHomeLayoutType.LIST_LAYOUT
    //   default value for detail LIST_LAYOUT

    var mHomeDetailLayoutType = MutableLiveData(defaultDetailHomeLayoutType)

    /**
     * Builds a new FileDocDto from the same field values for each entry, so flags changed later on
     * the returned objects (such as isChecked) are not seen on the caller's objects. isFavorite is
     * copied on its own because it is not a constructor argument. An empty input gives an empty
     * list.
     */
    fun disconnectDataLinked(list: ArrayList<FileDocDto>): ArrayList<FileDocDto> {
        val listReturn = ArrayList<FileDocDto>()
        list.forEach {
            val file = FileDocDto(
                it.path,
                it.name,
                it.fileType,
                it.dataString,
                it.sizeString,
                it.date,
                it.longSize,
                it.dateModification,
                it.isChecked,
                it.uriString,
                it.isHidden,
                it.iconData,
                it.dateOpen
            )
            file.isFavorite = it.isFavorite
            listReturn.add(file)
        }
        return listReturn
    }

    public override fun onCleared() {
        super.onCleared()
        // Stops all coroutines started through uiScope, including the signer-file and list-loading
        // work.
        viewModelJob.cancel()
    }

    fun changeLayoutType() {
        // A null value is treated like GRID_LAYOUT and flips to LIST_LAYOUT. The new choice is not
        // written to preferences here.
        mHomeDetailLayoutType.value = if (mHomeDetailLayoutType.value == DetailHomeLayoutType.LIST_LAYOUT) {
            DetailHomeLayoutType.GRID_LAYOUT
        } else {
            DetailHomeLayoutType.LIST_LAYOUT
        }
    }

    fun clearData() {
        listCategoryDetailDataShare.value = ArrayList()
        tempListCategoryDetailDataShare.value = ArrayList()
        // Only the detail lists and the current item are reset; both size counters keep their last
        // values.
        mCurrentItem = MutableLiveData()
    }

    fun setListCategoryDetailShare(list: ArrayList<FileDocDto>) {
        listCategoryDetailDataShare.value = list
        mCurrentCategoryDetailDataShareSize = list.size
    }

    fun setTempListCategoryDetailShare(list: ArrayList<FileDocDto>) {
        tempListCategoryDetailDataShare.value = list
        mTempCategoryDetailDataShareSize = list.size
    }

    fun setCurrentItem(dto: FileDocDto) {
        mCurrentItem.value = dto
    }

    var currentSortType: SortHomeType
    var currentSortBy: SortByType

    /**
     * Init blocks and property initializers run in declaration order. The two literal assignments
     * meet Kotlin's definite-initialization rule, and updateSortValue then replaces them with the
     * stored values.
     */
    init {
        currentSortType = SortHomeType.SORT_MAX_TO_MIN
        currentSortBy = SortByType.SORT_BY_NAME
        updateSortValue()
    }

    init {
        // An unknown stored number, for example 99, matches no DetailHomeLayoutType, and
        // LIST_LAYOUT is used.
        val value = CommonSharedPreferences.getInstance()
            .getInt("PRE_KEY_LAYOUT_TYPE", defaultDetailHomeLayoutType.type)
        defaultDetailHomeLayoutType =
            DetailHomeLayoutType.values().firstOrNull { it.type == value }
                ?: DetailHomeLayoutType.LIST_LAYOUT
        mHomeDetailLayoutType = MutableLiveData(defaultDetailHomeLayoutType)
    }

    fun updateSortValue() {
        val newType: SortHomeType
        val newBy: SortByType

        // PRE_KEY_SORT_TYPE is matched against each enum's value field, with 1 as the default. Any
        // other number falls to SORT_MIN_TO_MAX.
        when (CommonSharedPreferences.getInstance().getInt(
            "PRE_KEY_SORT_TYPE",
            1
        )) {
            SortHomeType.SORT_MAX_TO_MIN.value -> newType = SortHomeType.SORT_MAX_TO_MIN
            SortHomeType.SORT_MIN_TO_MAX.value -> newType = SortHomeType.SORT_MIN_TO_MAX
            else -> newType = SortHomeType.SORT_MIN_TO_MAX
        }

        // Unlike sort type, PRE_KEY_SORT_BY is matched against enum ordinals, so reordering
        // SortByType changes what stored numbers mean. An unmatched number, such as 99, gives
        // SORT_BY_NAME.
        when (CommonSharedPreferences.getInstance()
            .getInt("PRE_KEY_SORT_BY", 1)) {
            SortByType.SORT_BY_NAME.ordinal -> newBy = SortByType.SORT_BY_NAME
            SortByType.SORT_BY_DATE.ordinal -> newBy = SortByType.SORT_BY_DATE
            SortByType.SORT_BY_SIZE.ordinal -> newBy = SortByType.SORT_BY_SIZE
            SortByType.SORT_BY_TYPE.ordinal -> newBy = SortByType.SORT_BY_TYPE
            SortByType.SORT_BY_OTHER.ordinal -> newBy = SortByType.SORT_BY_OTHER
            else -> newBy = SortByType.SORT_BY_NAME
        }

        currentSortType = newType
        currentSortBy = newBy
    }

    fun changeDisplayMode(mode: DisplayHomeViewMode) {
        // LiveData.setValue notifies observers even when the value is unchanged, so this early
        // return avoids redundant redraws.
        if (mDisplayViewMode.value == mode) return
        mDisplayViewMode.value = mode
    }

    fun loadFileList(listAll: ArrayList<Pair<FileType, ArrayList<FileDocDto>>>) {
        val scheduler = kotlinx.coroutines.Dispatchers.Default
        // Pairs are handled one after another: each copy runs on Default, and the assignment
        // resumes on Main. If a FileType appears twice in listAll, the later pair overwrites the
        // earlier one.
        uiScope.launch(Dispatchers.Main) {
            for (item in listAll) {
                when (item.first) {
                    FileType.TYPE_ALL -> mAllFilesList.value = withContext(scheduler) {
                        disconnectDataLinked(item.second)
                    }
                    FileType.TYPE_PDF -> mPdfFilesList.value = withContext(scheduler) {
                        disconnectDataLinked(item.second)
                    }
                    FileType.TYPE_WORD -> mWordFilesList.value = withContext(scheduler) {
                        disconnectDataLinked(item.second)
                    }
                    FileType.TYPE_EXCEL -> mExcelFilesList.value = withContext(scheduler) {
                        disconnectDataLinked(item.second)
                    }
                    FileType.TYPE_PPT -> mPptFilesList.value = withContext(scheduler) {
                        disconnectDataLinked(item.second)
                    }
                    FileType.TYPE_HWP -> mHwpFilesList.value = withContext(scheduler) {
                        disconnectDataLinked(item.second)
                    }
                    else -> mTxtFilesList.value = withContext(scheduler) {
                        disconnectDataLinked(item.second)
                    }
                }
            }
        }

    }

    fun loadListRecent(array: ArrayList<FileDocDto>) {
        // The buckets are created on the calling thread and filled inside withContext. They are
        // published only after that block returns, so observers never see a partly filled list.
        val allFileRecent = ArrayList<FileDocDto>()
        val pdfFileRecent = ArrayList<FileDocDto>()
        val wordFileRecent = ArrayList<FileDocDto>()
        val excelFileRecent = ArrayList<FileDocDto>()
        val pptFileRecent = ArrayList<FileDocDto>()
        val hwpFileRecent = ArrayList<FileDocDto>()
        val txtFileRecent = ArrayList<FileDocDto>()

        uiScope.launch(Dispatchers.Main) {
            withContext(kotlinx.coroutines.Dispatchers.Default) {
                val list = disconnectDataLinked(array)
                allFileRecent.addAll(list)
                list.forEach {
                    when (it.fileType) {
                        // fileType here is an Int compared with FileType ordinals, whereas
                        // loadFileList switches on the enum itself.
                        FileType.TYPE_PDF.ordinal -> pdfFileRecent.add(it)
                        FileType.TYPE_WORD.ordinal -> wordFileRecent.add(it)
                        FileType.TYPE_EXCEL.ordinal -> excelFileRecent.add(it)
                        FileType.TYPE_PPT.ordinal -> pptFileRecent.add(it)
                        FileType.TYPE_HWP.ordinal -> hwpFileRecent.add(it)
                        else -> txtFileRecent.add(it)
                    }
                }
            }
            // The all-files list is set first, so its observers run before those of the per-type
            // lists.
            mAllFilesListRecent.value = allFileRecent
            mPdfFilesListRecent.value = pdfFileRecent
            mWordFilesListRecent.value = wordFileRecent
            mExcelFilesListRecent.value = excelFileRecent
            mPptFilesListRecent.value = pptFileRecent
            mTxtFilesListRecent.value = txtFileRecent
            mHwpFilesListRecent.value = hwpFileRecent

        }
    }

    fun loadListFavorite(array: ArrayList<FileDocDto>) {
        val allFileFavorite = ArrayList<FileDocDto>()
        val pdfFileFavorite = ArrayList<FileDocDto>()
        val wordFileFavorite = ArrayList<FileDocDto>()
        val excelFileFavorite = ArrayList<FileDocDto>()
        val pptFileFavorite = ArrayList<FileDocDto>()
        val hwpFileFavorite = ArrayList<FileDocDto>()
        val txtFileFavorite = ArrayList<FileDocDto>()

        uiScope.launch(Dispatchers.Main) {
            withContext(kotlinx.coroutines.Dispatchers.Default) {
                val list = disconnectDataLinked(array)
                allFileFavorite.addAll(list)
                list.forEach {
                    when (it.fileType) {
                        FileType.TYPE_PDF.ordinal -> pdfFileFavorite.add(it)
                        FileType.TYPE_WORD.ordinal -> wordFileFavorite.add(it)
                        FileType.TYPE_EXCEL.ordinal -> excelFileFavorite.add(it)
                        FileType.TYPE_PPT.ordinal -> pptFileFavorite.add(it)
                        FileType.TYPE_HWP.ordinal -> hwpFileFavorite.add(it)
                        else -> txtFileFavorite.add(it)
                    }
                }
            }
            // Same flow as loadListRecent, but the HWP list is published before the TXT list.
            mAllFilesListFavorite.value = allFileFavorite
            mPdfFilesListFavorite.value = pdfFileFavorite
            mWordFilesListFavorite.value = wordFileFavorite
            mExcelFilesListFavorite.value = excelFileFavorite
            mPptFilesListFavorite.value = pptFileFavorite
            mHwpFilesListFavorite.value = hwpFileFavorite
            mTxtFilesListFavorite.value = txtFileFavorite

        }
    }

    fun loadAllSignerFile(context: Context?): LiveData<ArrayList<ItemSignerDto>> {
        // Returned at once with no value; the folder scan result arrives later on the main thread.
        val data = MutableLiveData<ArrayList<ItemSignerDto>>()
        uiScope.launch(Dispatchers.Main) {
            data.value = withContext(Dispatchers.IO) {
                val list = ArrayList<ItemSignerDto>()
                try {
                    // A null context, or no external storage directory, yields an empty list
                    // instead of an error.
                    val folder = context?.getExternalFilesDir("allDocSignatures")
                        ?: return@withContext ArrayList<ItemSignerDto>()
                    for (file in folder.listFiles() ?: arrayOf<File>()) {
                        // Zero-length files are skipped, so a partly written signature is not
                        // listed.
                        if (file.length() > 0) {
                            val path = file.path
                            val date = file.lastModified()
                            list.add(ItemSignerDto(path, date))
                        }
                    }
                } catch (e: Exception) {
                    // Any I/O or security failure while scanning reports an empty list rather than
                    // propagating.
                    return@withContext ArrayList<ItemSignerDto>()
                }
                // Sorting is skipped for zero or one entry, since no order is needed.
                if (list.size > 1) {
                    list.sortWith(IndexedComparator(15))
                }
                return@withContext list
            }
        }
        return data
    }

    fun addSignerFile(context: Context?, bitmap: Bitmap): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        uiScope.launch(Dispatchers.Main) {
            data.value = withContext(Dispatchers.IO) {
                try {
                    val currentTimeMillis = java.lang.System.currentTimeMillis()
                    val directory = context?.getExternalFilesDir("allDocSignatures")
                    // Each signature is named by the current time in milliseconds plus ".png", so
                    // two saves in the same millisecond would share a path.
                    val filePath = (directory?.path ?: "") + File.separator +
                            currentTimeMillis + ".png"
                    if (!g.n((directory?.path ?: ""))) {
                        g.d((directory?.path ?: ""))
                    }
                    val stream = x(filePath)

                    try {
                        // Android ignores the quality argument for PNG because that format is
                        // lossless. The finally block closes the stream even if compress throws.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 95, stream)
                        stream.flush()
                    } finally {
                        stream.close()
                    }
                    // The caller's bitmap is recycled only after a successful write and must not
                    // be drawn again. On an exception it is left untouched and false is reported.
                    bitmap.recycle()
                    // Asks the media scanner to index the new file. The 200 ms sleep delays the
                    // true result reported to the caller.
                    MediaScannerConnection.scanFile(context, arrayOf(filePath), null, null)
                    Thread.sleep(200)
                    return@withContext true
                } catch (e: Exception) {
                    return@withContext false
                }
            }
        }
        return data
    }

    fun deleteSignerFile(context: Context?, path: String?): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        // This invalid-input result is set synchronously on the calling thread, so this function
        // must be called from the main thread.
        if(context == null || path.isNullOrBlank()){
            data.value = false
            return data
        }
        uiScope.launch(Dispatchers.Main) {
            data.value = withContext(Dispatchers.IO) {
                var deletedSuccessful: Boolean
                try {
                    val deleteFile = File(path)
                    DeleteOperation.deleteFile(deleteFile, context)
                    // Success is judged by the file being gone afterwards, not by any result from
                    // DeleteOperation.deleteFile.
                    deletedSuccessful = !deleteFile.exists()
                    // Rescanning the removed path lets the media store drop its entry. The sleep
                    // delays the reported result, as in addSignerFile.
                    MediaScannerConnection.scanFile(
                        context, arrayOf(path),
                        null, null
                    )
                    Thread.sleep(200)

                } catch (e: Exception) {
                    deletedSuccessful = false
                }
                deletedSuccessful
            }
        }
        return data
    }

    fun getCurrentPosition(): Int {
        // Matches by path, not object identity, so copies made by disconnectDataLinked are still
        // found. The first entry with that path wins.
        val item = tempListCategoryDetailDataShare.value?.find { it.path == mCurrentItem.value?.path }
        // If there is no current item, or the temp list is null, the result is 0. If a current
        // item is set but its path is not in the list, indexOf(null) gives -1. If the path matches
        // the third entry, the result is 2.
        val position = mCurrentItem.value?.let {
            tempListCategoryDetailDataShare.value?.indexOf(item)
        } ?: 0
        return position
    }
}
