/*
 * Backs the home screen, holding the file, favorite, recent and search state as LiveData fields
 * and starting coroutines for file actions and list loads. Most public methods launch a matching
 * task function and then return a LiveData at once, either a shared field or a new instance
 * created for that call. Observers therefore see results only after the coroutine posts them. Sort
 * settings are read from shared preferences when the model is built. Screenshot detection queries
 * MediaStore directly for images added in the last three days.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.DisplayHomeViewMode
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileRecentDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.repository.DataRepository
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class HomeViewModel(val dataRepository: DataRepository) : ViewModel() {
    /**
     * Parent of every uiScope coroutine; onCleared cancels it, which stops the uiScope work still
     * running when the model is discarded.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * Defaults to the main thread, but a launch that passes its own dispatcher, as
     * searchDownloadFolder does with IO, runs there instead while still being cancelled through
     * viewModelJob.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    /**
     * Each entry pairs a FileType with its files; sortNormal returns this same instance after
     * launching its task.
     */
    val mFilesList = MutableLiveData<List<Pair<FileType, ArrayList<FileDocDto>>>>()
    var mFavoriteList = MutableLiveData<List<FileDocDto>>()
    var mRecentList = MutableLiveData<List<FileDocDto>>()
    /**
     * A plain field rather than LiveData, so changing it notifies no observer.
     */
    var mDisplayViewMode = DisplayHomeViewMode.MODE_DOCUMENT
    private val mEnableSearchMode = MutableLiveData<Boolean>()
    /**
     * Cleared to null whenever search mode is switched off.
     */
    private val listDataSearch = MutableLiveData<List<FileDocDto>?>()

    var currentSearchQuery: String = ""
    var currentSortType = SortHomeType.SORT_MAX_TO_MIN
    var currentSortBy = SortByType.SORT_BY_DATE

    val enableSearchMode: LiveData<Boolean>
        get() = mEnableSearchMode

    init {
        // Field initializers run before this block, so the stored preferences replace the
        // SORT_MAX_TO_MIN and SORT_BY_DATE defaults above.
        updateSortValue()
    }

    /**
     * Returns true only when path is an existing directory holding an entry whose name matches
     * fileName ignoring case; a missing path, a plain file or an unreadable listing gives false.
     */
    fun checkConflictFile(path: String, fileName: String): Boolean {
        var isConflict = false
        val file = File(path)
        if (file.exists() && file.isDirectory) {
            val listFile = file.listFiles()
            if (listFile != null) {
                for (f in listFile) {
                    if (f.name.lowercase(Locale.ROOT)
                            .equals(fileName.lowercase(Locale.ROOT), true)
                    ) {
                        isConflict = true
                        break
                    }
                }
            }
        }
        return isConflict
    }

    /**
     * Picks the MediaStore query by API level: from Q on it matches on display name and relative
     * path, and below Q on the DATA path. Any exception from either query gives ("", 0L), the same
     * result as finding nothing.
     */
    fun detectScreenShoot(
        context: Context?, function: ((String) -> Unit)?
    ): Pair<String, Long> {
        try {

            val query = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) queryRelativeDataColumn(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                function
            )
            else queryDataColumn(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                function
            )
            return query
        } catch (e: Exception) {
            return Pair("", 0L)
        }
    }

    /**
     * Builds FileDocDto items from recent entries. A null text keeps every entry; otherwise only
     * names containing text, ignoring case, are kept, and an empty input list gives an empty list.
     */
    fun mapRecentFile(
        mList: List<FileRecentDto>, text: String? = null
    ): ArrayList<FileDocDto> {
        val arrayList = arrayListOf<FileDocDto>()
        mList.forEach {
            try {
                if (text == null || it.name.contains(text, true)) {
                    val typeFile = FileConstant.getInstance().getTypeOfFile(it.path)
                    // A size that fails to parse leaves the size text empty but still keeps the
                    // entry.
                    val size = try {
                        UtilsApp.formatStorage(UtilsApp.convertStorageSize(it.longSize))
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        ""
                    }
                    val fileName = it.name
                    val filePath = it.path
                    val fileDate = it.date
                    val fileUriString = it.uriString
                    val fileDateString = UtilsApp.formatDate(it.date)
                    val fileIconDrawable = DataIconParcelable(
                        orgResId = 0,
                        drawable = FileConstant.getInstance().loadMimeIcon(typeFile)
                    )
                    arrayList.add(
                        FileDocDto(
                            path = filePath,
                            name = fileName,
                            fileType = typeFile,
                            date = fileDate,
                            sizeString = size,
                            longSize = it.longSize,
                            dateModification = fileDateString,
                            uriString = fileUriString,
                            iconData = fileIconDrawable,
                            dateOpen = it.dateOpen
                        )
                    )
                }
            } catch (e: Exception) {
                // entries that cannot be mapped are skipped
            }
        }
        return arrayList
    }

    /**
     * The returned LiveData is created per call and filled later by deleteFileTask, so callers
     * must observe it rather than read its value right away.
     */
    fun deleteFile(context: Context, file: FileDocDto, function: ((String) -> Unit)?) =
        MutableLiveData<Any?>().apply {
            uiScope.launch(Dispatchers.Main) { deleteFileTask(this@apply, this@HomeViewModel, context, file, function) }
        }

    fun getListFavorite(): LiveData<List<FileDocDto>> {
        // Returns the shared list at once; its value may still be the previous load until the task
        // finishes.
        uiScope.launch(Dispatchers.Main) { getListFavoriteTask(this@HomeViewModel) }
        return mFavoriteList
    }

    fun getListRecent(): LiveData<List<FileDocDto>> {
        uiScope.launch(Dispatchers.Main) { getListRecentTask(this@HomeViewModel) }
        return mRecentList
    }

    fun getListScreenShot(context: Context) =
        MutableLiveData<List<FileDocDto>>().apply {
            // Runs on Dispatchers.Default under viewModelScope, which the framework cancels when
            // the model is cleared, not under viewModelJob.
            viewModelScope.launch(Dispatchers.Default) { getListScreenShotTask(context, this@apply) }
        }

    fun getSuggestScreenShootFile(context: Context) =
        MutableLiveData<List<FileDocDto>>().apply {
            uiScope.launch(Dispatchers.Main) { getSuggestScreenShootFileTask(context, this@apply, this@HomeViewModel) }
        }

    fun loadFileList(context: Context) {
        uiScope.launch(Dispatchers.Main) { loadFileListTask(this@HomeViewModel, context) }
    }

    /**
     * Public so it can be called directly; it cancels viewModelJob, which ends every uiScope
     * coroutine, including those started on IO.
     */
    public override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    fun renameFile(context: Context, currentFile: FileDocDto, nameChange: String) =
        MutableLiveData<Any?>().apply {
            uiScope.launch { renameFileTask(this@apply, currentFile, this@HomeViewModel, nameChange, context) }
        }

    fun resetScreenShot(context: Context) {
        viewModelScope.launch(Dispatchers.Default) { resetScreenShotTask(context) }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun searchDownloadFolder(context: Context) {
        uiScope.launch(Dispatchers.IO) { searchDownloadFolderTask(context) }
    }

    fun searchFileAll(context: Context, searchString: String) {
        uiScope.launch(Dispatchers.Main) { searchFileAllTask(this@HomeViewModel, context, searchString) }
    }

    /**
     * run discards the Job and returns mFavoriteList, so the caller gets the shared favorites
     * LiveData that the search task updates.
     */
    fun searchListFavorite(searchString: String) =
        uiScope.launch(Dispatchers.Main) {
            searchListFavoriteTask(this@HomeViewModel, searchString)
        }.run { mFavoriteList }

    fun searchListRecent(searchString: String) =
        uiScope.launch(Dispatchers.Main) {
            searchListRecentTask(this@HomeViewModel, searchString)
        }.run { mRecentList }

    /**
     * Turning search off also clears the stored results and query, so a later search starts empty;
     * turning it on keeps both.
     */
    fun setEnableSearchMode(enableSearchMode: Boolean) {
        mEnableSearchMode.value = enableSearchMode
        if (!enableSearchMode) {
            listDataSearch.value = null
            currentSearchQuery = ""
        }
    }

    fun setFavoriteFile(file: FileDocDto) {
        uiScope.launch(Dispatchers.Main) { setFavoriteFileTask(file, this@HomeViewModel) }
    }

    fun setRecentFile(file: FileDocDto) {
        uiScope.launch(Dispatchers.Main) { setRecentFileTask(file, this@HomeViewModel) }
    }

    fun shareFile(file: FileDocDto) =
        MutableLiveData<Any?>().apply {
            uiScope.launch(Dispatchers.Main) { shareFileTask(this@apply, this@HomeViewModel, file) }
        }

    /**
     * Defaults sort by name from largest to smallest, which differs from the currentSortBy field
     * default of date.
     */
    fun sortNormal(
        reverse: Boolean = false,
        sortType: SortHomeType = SortHomeType.SORT_MAX_TO_MIN,
        sortBy: SortByType = SortByType.SORT_BY_NAME
    ) =
        viewModelScope.launch(Dispatchers.Main) {
            sortNormalTask(reverse, sortType, sortBy, this@HomeViewModel)
        }.run { mFilesList }

    fun turnService() =
        MutableLiveData<Any?>().apply { viewModelScope.launch(Dispatchers.Default) { turnServiceTask(this@apply) } }

    fun updateFileList() {
        uiScope.launch(Dispatchers.Main) { updateFileListTask(this@HomeViewModel) }
    }

    /**
     * The sort type is stored by its value field: only the exact SORT_MAX_TO_MIN value selects it,
     * and any other number, including unknown ones, selects SORT_MIN_TO_MAX.
     */
    fun updateSortValue() {
        val tmpType = CommonSharedPreferences.getInstance().getInt(
            "PRE_KEY_SORT_TYPE", SortHomeType.SORT_MAX_TO_MIN.value
        )
        currentSortType =
            if (tmpType == SortHomeType.SORT_MAX_TO_MIN.value) SortHomeType.SORT_MAX_TO_MIN else SortHomeType.SORT_MIN_TO_MAX
        // The sort key is stored by enum ordinal with a default of 1; a number that matches no
        // ordinal falls back to SORT_BY_DATE.
        when (CommonSharedPreferences.getInstance().getInt(
            "PRE_KEY_SORT_BY",
            1
        )) {
            SortByType.SORT_BY_NAME.ordinal -> currentSortBy = SortByType.SORT_BY_NAME
            SortByType.SORT_BY_DATE.ordinal -> currentSortBy = SortByType.SORT_BY_DATE
            SortByType.SORT_BY_SIZE.ordinal -> currentSortBy = SortByType.SORT_BY_SIZE
            SortByType.SORT_BY_TYPE.ordinal -> currentSortBy = SortByType.SORT_BY_TYPE
            SortByType.SORT_BY_OTHER.ordinal -> currentSortBy = SortByType.SORT_BY_OTHER
            else -> currentSortBy = SortByType.SORT_BY_DATE
        }
    }

    /**
     * Pre-Q lookup: keeps the first of the newest rows whose DATA path contains "screenshot" in
     * any case, calls function with that path and returns it with its DATE_ADDED.
     */
    private fun queryDataColumn(
        context: Context?, uri: Uri, function: ((String) -> Unit)? = null
    ): Pair<String, Long> {
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)

        val currentDay = Calendar.getInstance()
        val cal = currentDay.time
        // DATE_ADDED is stored in seconds, so both bounds are divided by 1000. For a current time
        // of 1,700,000,000,000 ms the window is 1,699,740,800 to 1,700,000,000 seconds, because
        // three days is 259,200 seconds.
        currentDay.add(Calendar.DAY_OF_YEAR, -3)
        val before3Day = currentDay.time
        context?.contentResolver?.let { cr ->
            return cr.query(
                uri,
                projection,
                MediaStore.Images.Media.DATE_ADDED + ">=? and " + MediaStore.Images.Media.DATE_ADDED + "<=?",
                arrayOf((before3Day.time / 1_000L).toString(), (cal.time / 1_000L).toString()),
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC LIMIT 2"
            )?.use { cursor ->
                val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                // The sort order ends in LIMIT 2, so at most the two most recently taken images in
                // the window are checked.
                while (cursor.moveToNext()) {
                    val data = cursor.getString(dataIndex)
                    val mtime = try {
                        // A failed time read leaves mtime at 0 but still returns the path.
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                    } catch (e: Exception) {
                        0L
                    }
                    if (data!!.contains("screenshot", true)) {
                        function?.invoke(data)
                        return Pair(data, mtime)
                    }
                }
                // Reaching here means no row matched, so use yields null and the elvis returns
                // ("", 0L); a null cursor or null context takes the same path.
                null
            } ?: return Pair("", 0L)
        } ?: return Pair("", 0L)
    }

    /**
     * Q and later: a row matches when its display name or relative path contains "screenshot" in
     * any case. Only the two most recently modified rows are examined.
     */
    private fun queryRelativeDataColumn(
        context: Context?, uri: Uri, function: ((String) -> Unit)? = null
    ): Pair<String, Long> {

        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.Media.RELATIVE_PATH,
            MediaStore.Images.Media.DATE_ADDED
        )

        val currentDay = Calendar.getInstance()
        val cal = currentDay.time
        currentDay.add(Calendar.DAY_OF_YEAR, -3)
        val before3Day = currentDay.time
        context?.contentResolver?.let { cr ->
            return cr.query(
                uri,
                projection,
                MediaStore.Images.Media.DATE_ADDED + ">=? and " + MediaStore.Images.Media.DATE_ADDED + "<=?",
                arrayOf((before3Day.time / 1_000L).toString(), (cal.time / 1_000L).toString()),
                MediaStore.Images.Media.DATE_MODIFIED + " DESC LIMIT 2"
            )?.use { cursor ->
                val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
                val nameColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                val dataColumn2 = cursor.getColumnIndex(MediaStore.Images.Media.DATA)

                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameColumn)
                    val data = cursor.getString(dataColumn)
                    // The non-short-circuit or evaluates both sides for every row.
                    if (name!!.contains("screenshot", true) or data!!.contains("screenshot", true)) {
                        val path = try {
                            cursor.getString(dataColumn2)
                        } catch (e: Exception) {
                            ""
                        }
                        val mtime = try {
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                        } catch (e: Exception) {
                            0L
                        }
                        // A match without a usable DATA path is skipped, and the loop moves on to
                        // the next row instead of returning.
                        if (!path.isNullOrBlank()) {
                            function?.invoke(path)
                            return Pair(path, mtime)
                        }
                    }
                }
                null
            } ?: return Pair("", 0L)
        } ?: return Pair("", 0L)
    }

    /**
     * A null path does nothing. The file type is worked out on the calling thread before the
     * coroutine starts.
     */
    fun setRecentFile(path: String?) {
        path?.let {
            val typeFile = FileConstant.getInstance().getTypeOfFile(it)
            uiScope.launch(Dispatchers.Main) {
                setRecentFileTaskByPath(it, typeFile, this@HomeViewModel)
            }
        }
    }

    /**
     * Takes an explicit on or off flag, unlike the no-argument turnService, which returns a
     * LiveData for its result.
     */
    fun turnService(turn: Boolean) {
        viewModelScope.launch(Dispatchers.Default) { turnServiceTaskWithFlag(turn) }
    }

}
