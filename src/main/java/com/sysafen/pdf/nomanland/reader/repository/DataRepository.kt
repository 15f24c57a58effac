/*
 * Gives the app one place to read and write saved favorite and recent file records, and to do file
 * work: delete, rename, create folders, share, sort, name and size files, and list the recycle
 * bin. Database calls go to the CommFileDao held by the shared instance that getInstance builds.
 * The suspend wrappers move DAO calls to Dispatchers.IO; the plain-list and LiveData getters call
 * the DAO on the caller's thread. Before mkdir or renameFileBase touches disk, checkFolder returns
 * 1 for a writable folder, 2 for an SD-card folder that needs the storage access framework, and 0
 * otherwise. Both methods still attempt the change on 0, and a successful rename is followed by
 * media scans of the old and new paths.
 */
package com.sysafen.pdf.nomanland.reader.repository

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import com.sysafen.pdf.nomanland.reader.base.dto.BugCallBackKotlin
import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileRecentDto
import com.sysafen.pdf.nomanland.reader.base.dto.ResultedType
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.except.SCRShellNotRunningException
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin
import com.sysafen.pdf.nomanland.reader.base.utils.FileUtilKotlin
import com.sysafen.pdf.nomanland.reader.base.utils.GetItemsOrAndSizeTask
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.base.utils.MimeType
import com.sysafen.pdf.nomanland.reader.base.utils.SortListFiles
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.utils.system.ExternalSdCardOperation
import com.sysafen.pdf.nomanland.reader.base.utils.system.FileProperties
import com.sysafen.pdf.nomanland.reader.base.utils.system.MakeDirectoryOperation
import com.sysafen.pdf.nomanland.reader.base.utils.system.RenameOperation
import com.sysafen.pdf.nomanland.reader.base.utils.system.RootHelperKt
import com.sysafen.pdf.nomanland.reader.database.CommFileDao
import com.sysafen.pdf.nomanland.reader.database.CommFileDatabase
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.attribute.BasicFileAttributes
import java.util.ArrayList
import java.util.Collections
import java.util.zip.ZipEntry

/**
 * Holds the DAO it is given; getInstance passes the one from CommFileDatabase.fileFavoriteDao().
 */
class DataRepository(val commonFileDao: CommFileDao) {

    companion object {
        /**
         * Volatile so a thread that reads instance outside the lock sees a value set by another
         * thread.
         */
        @Volatile
        private var instance: DataRepository? = null

        fun getInstance(context: Context): DataRepository {
            // Double-checked locking. The outer check skips the lock once an instance exists. The
            // inner check stops two threads that both saw null from each building a repository.
            // run yields the field it just set, which is why the result needs !!.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val database = CommFileDatabase.getInstance(context)
                    instance = DataRepository(database.fileFavoriteDao())
                    instance
                }
            }!!
        }

        /** The renamed item's new path goes to the caller's callback. */
        fun onPathRenamed(callback: ((String) -> Unit)?, path: String) {
            callback?.invoke(path)
        }

        /** A scanned path goes to the caller's callback. */
        fun onPathScanned(callback: ((String) -> Unit)?, path: String) {
            callback?.invoke(path)
        }

        /** A finished media scan (DataRepositoryScanListener) is logged; path and uri may be null. */
        fun onMediaScanCompleted(path: String?, uri: Uri?) {
            LoggerUtil.d("tracer scan2,path=" + path + ",uri=" + uri)
        }
    }

    suspend fun saveFile(file: FileDocDto) {
        // The insert runs on the IO dispatcher, so a caller on the main thread is not blocked.
        return withContext(Dispatchers.IO) {
            commonFileDao.insert(file)
        }
    }

    /**
     * Deletes through FileUtilKotlin.deleteForever and wraps the outcome. On success, params holds
     * storagePercent and resultType is SUCCESS. On failure, exception is a bare Exception and
     * resultType is ERROR.
     */
    suspend fun deleteFile(
        context: Context,
        file: FileDocDto,
        onFinish: ((String) -> Unit),
    ): AsyncTaskResultKotlin<Boolean> {
        return withContext(Dispatchers.IO) {
            // The size is read before the delete runs.
            val size = file.longSize
            val isDeleteForeverOrInRecycleBin = FileUtilKotlin.deleteForever(file)

            // -1 stands for an unknown size, or for a file bigger than half of the app's files
            // folder; otherwise the value is size / folder size. Example: size 200 and folder 1000
            // gives 1000/2 = 500, which is not less than 200, so the result is 200/1000 = 0.2.
            val storagePercent =
                if (size == -1L || FileUtilKotlin.folderSize(File(context.filesDir.path)) {} / 2 < size) -1f
                else (size.toFloat() / FileUtilKotlin.folderSize(File(context.filesDir.path)) {})
            // The wrapped value is the delete flag itself; the branches below fill in params or
            // exception.
            val asyncTaskResult = AsyncTaskResultKotlin(isDeleteForeverOrInRecycleBin)
            if (isDeleteForeverOrInRecycleBin) {
                try {
                    asyncTaskResult.params = storagePercent
                    asyncTaskResult.resultType = ResultedType.SUCCESS
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                asyncTaskResult.exception = Exception()
                asyncTaskResult.resultType = ResultedType.ERROR
            }

            asyncTaskResult
        }
    }

    /**
     * Names the entry prefix + file name. On API 26 and up, java.nio reads the file's creation,
     * access and modified times into the entry; older devices copy only lastModified. An
     * IOException from readAttributes reaches the caller.
     */
    private fun createZipEntry(file: File, rootFolderName: String): ZipEntry {
        val folderPrefix = createZipEntryPrefixWith(rootFolderName)
        return ZipEntry("$folderPrefix${file.name}").apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val path = Paths.get(file.absolutePath)
                val fileAttributes = Files.readAttributes(path, BasicFileAttributes::class.java)
                this.setCreationTime(fileAttributes.creationTime())
                    .setLastAccessTime(fileAttributes.lastAccessTime())
                    .setLastModifiedTime(fileAttributes.lastModifiedTime())
            } else {
                time = file.lastModified()
            }
        }
    }

    /**
     * Adds a slash only to a non-empty prefix. "docs" becomes "docs/", while "" stays "" so the
     * entry sits at the archive root.
     */
    private fun createZipEntryPrefixWith(zipEntryPrefix: String): String {
        return zipEntryPrefix.run {
            if (this.isNotEmpty()) {
                "$this/"
            } else this
        }
    }

    /**
     * The trailing separator marks the entry as a folder, since ZipEntry.isDirectory checks for a
     * trailing "/". Unlike createZipEntryPrefixWith, a blank name (not just an empty one) also
     * gives no prefix.
     */
    private fun createZipFolderEntry(file: File, rootFolderName: String): ZipEntry {
        val folderPrefix = if (rootFolderName.isBlank()) "" else "$rootFolderName${File.separator}"
        return ZipEntry("$folderPrefix${file.name}${File.separator}").apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val path = Paths.get(file.absolutePath)
                val fileAttributes = Files.readAttributes(path, BasicFileAttributes::class.java)
                this.setCreationTime(fileAttributes.creationTime())
                    .setLastAccessTime(fileAttributes.lastAccessTime())
                    .setLastModifiedTime(fileAttributes.lastModifiedTime())
            } else {
                time = file.lastModified()
            }
        }
    }

    suspend fun saveListFile(listFile: ArrayList<FileDocDto>) {
        return withContext(Dispatchers.IO) {
            // toList copies the list, and one dispatcher switch covers the whole batch insert.
            commonFileDao.insertAll(listFile.toList())
        }
    }

    /**
     * Each file's favorite row is removed by path. Its recent row is removed too, but only when
     * isFavorite is set.
     */
    suspend fun deleteListFile(listFile: ArrayList<FileDocDto>) {
        withContext(Dispatchers.IO) {
            listFile.forEach { file ->
                commonFileDao.delete(file.path)
                if (file.isFavorite)
                    commonFileDao.deleteRecent(file.path)
            }
        }
    }

    /**
     * The DAO's LiveData is passed straight through, so observers get updates whenever the
     * favorite table changes.
     */
    fun getAllFavorite(): LiveData<List<FileDocDto>> {
        return commonFileDao.getAllFavoriteFile()
    }

    fun getAllFavoriteNormal(): List<FileDocDto> {
        // Any exception from the DAO gives an empty list, so callers cannot tell a failed query
        // from having no favorites.
        return try {
            commonFileDao.getAllFavoriteFileNormal()
        } catch (e: Exception) {
            listOf()
        }
    }

    /**
     * No dispatcher switch here: the query runs on the caller's thread, and the string reaches the
     * DAO unchanged.
     */
    fun searchAllFavoriteNormal(query: String): List<FileDocDto> {
        return commonFileDao.searchAllFavoriteFileNormal(query)
    }

    fun searchAllRecentNormal(query: String): List<FileRecentDto> {
        return commonFileDao.searchAllRecentFileNormal(query)
    }

    /**
     * Only the lookup of the LiveData happens on IO; its later emissions follow LiveData's own
     * threading.
     */
    suspend fun getFile(path: String): LiveData<FileDocDto> {
        return withContext(Dispatchers.IO) {
            commonFileDao.findByPath(path)
        }
    }

    /**
     * Returns null when the DAO finds no row for the path.
     */
    suspend fun getFileNormal(path: String): FileDocDto? {
        return withContext(Dispatchers.IO) {
            commonFileDao.findByPathNormal(path)
        }
    }

    /**
     * This is the same DAO delete that deleteListFile uses, so it removes the favorite row only
     * and leaves any recent row.
     */
    suspend fun deleteFavoriteFile(path: String) {
        return withContext(Dispatchers.IO) {
            commonFileDao.delete(path)
        }
    }

    /**
     * Runs on the caller's thread, so it must be called off the main thread if the DAO forbids
     * main-thread queries.
     */
    fun getAllRecentNormal(): List<FileRecentDto> {
        return commonFileDao.getAllRecentFileNormal()
    }

    fun getAllRecent(): LiveData<List<FileRecentDto>> {
        return commonFileDao.getAllRecentFile()
    }

    suspend fun saveRecentFile(file: FileRecentDto) {
        return withContext(Dispatchers.IO) {
            commonFileDao.insertRecent(file)
        }
    }

    suspend fun getRecentFile(path: String): LiveData<FileRecentDto> {
        return withContext(Dispatchers.IO) {
            commonFileDao.findByPathRecent(path)
        }
    }

    suspend fun deleteRecentFile(path: String) {
        return withContext(Dispatchers.IO) {
            commonFileDao.deleteRecent(path)
        }
    }

    /**
     * Tries "(num)" markers until a free path appears. Example: path "/x/a.pdf", fileName "a.pdf",
     * num 1 gives nameEnd "(1).", so the name becomes "a(1).pdf" and the path "/x/a(1).pdf". If
     * that exists, the call recurses with num 2. A name without a dot gets the marker at the end,
     * so "notes" becomes "notes(1)".
     */
    suspend fun findPerfectConflictEndRename(path: String, fileName: String, num: Int = 1,): String = supervisorScope {
        val nameEnd = "(${num}${if (fileName.contains(".")) ")." else ")"}"
        val perfectPath = path.replace(fileName, if (fileName.contains(".")) fileName.replace(".", nameEnd) else fileName + nameEnd)
        if (!File(perfectPath).exists()) perfectPath
        else {
            findPerfectConflictEndRename(path, fileName, num + 1)
        }
    }

    /**
     * Strips the extension, then appends "_" until the name plus extension is free. Example:
     * "/x/a.pdf" with "a.pdf" gives base "/x/a". If "/x/a.pdf" exists, the base becomes "/x/a_",
     * and the result is "/x/a_.pdf". With no dot in fileName, substringAfterLast returns the whole
     * name, which is then used as the extension.
     */
    suspend fun findPerfectConflictRename(toPath: String, fileName: String,): String = supervisorScope {
        var perfectPath = toPath.replace(".${fileName.substringAfterLast(".")}", "")
        while (File("$perfectPath.${fileName.substringAfterLast(".")}").exists())
            perfectPath += "_"
        perfectPath += ".${fileName.substringAfterLast(".")}"
        perfectPath
    }

    /**
     * The checks run in order: valid name, then not already existing. Each failure reports through
     * the callback and stops. Status 2 only asks the caller to launch SAF, and no folder is made.
     * With a null callback, the failures and the SAF case pass silently.
     */
    fun mkdir(file: FileDocDto, context: Context, errorCallBack: BugCallBackKotlin? = null) {
        //Let's check the name of new folder.
        if (!UtilsApp.isFileNameValid(file.name)) {
            errorCallBack?.invalidName(file)
            return
        }

        if (file.exists()) {
            errorCallBack?.exists(file)
            return
        }

        val parentFolder = file.parent

        val status = checkFolder(File(parentFolder), context)

        if (status == 2 && errorCallBack != null) {
            errorCallBack.launchSAF(file)
        }
        // Status 0 still tries the directory operation. It is not treated as a refusal.
        if (status == 0 || status == 1) {
            MakeDirectoryOperation.mkdir(file.file, context)
        }
        // done receives whether the folder now exists on disk, so success is judged by the file
        // system, not by a return value.
        errorCallBack?.done(file, file.exists())
    }

    /**
     * A null folder gives 0. A folder on the external SD card gives 0 if it is missing or not a
     * directory, 1 if it is writable directly or via SAF, and 2 otherwise. Any other folder gives
     * 1 when a probe file inside it passes FileProperties.isWritable, and 0 otherwise.
     */
    fun checkFolder(folder: File?, context: Context): Int {
        if (folder == null) return 0

        if (ExternalSdCardOperation.isOnExtSdCard(folder, context)) {
            if (!folder.exists() || !folder.isDirectory) {
                return 0
            }

            // Not directly writable: the storage access framework is needed.
            if (!FileProperties.isWritableNormalOrSaf(folder, context)) {
                return 2
            }
            return 1

        } else if (FileProperties.isWritable(File(folder, ".PDFReaderDummyWriteFile.exfm"))) {
            return 1
        }

        return 0
    }

    /**
     * A null context gives null. The size text is empty when longSize is -1 or when formatting
     * throws NumberFormatException. Otherwise UtilsApp converts and formats it, and sizeLong keeps
     * the raw bytes.
     */
    fun createFileDto(context: Context?, baseFile: FileDocDto): FileDocDto? {
        if (context == null) return null
        var size: String
        var sizeLong = 0L
        size = if (baseFile.longSize != -1L) {
            try {
                sizeLong = baseFile.longSize
                val convertStorage = UtilsApp.convertStorageSize(sizeLong)
                UtilsApp.formatStorage(convertStorage)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                ""
            }
        } else ""

        val fileType = FileConstant.getInstance().getTypeOfFile(baseFile.path)
        File(baseFile.path).parent

        // The item-count text always uses quantity 0, giving "0 " plus the plural string, or "0
        // files" if resources is null.
        val itemCount = context.resources?.getQuantityString(R.plurals.file, 0)
        val data = "0 " + (itemCount ?: "files")
        // The icon is the MIME icon for the detected file type, and isHidden is copied from the
        // source.
        val infoFileDto = FileDocDto(baseFile.path,
            baseFile.name,
            fileType,
            data,
            size,
            baseFile.date,
            sizeLong,
            UtilsApp.formatDate(baseFile.date),
            iconData = DataIconParcelable(
                0,
                FileConstant.getInstance().loadMimeIcon(fileType)
            ),
            isHidden = baseFile.isHidden
        )
        return infoFileDto
    }

    /**
     * Starts at the app's ".pdfRecycleBinFolder" external files directory, or at folder when
     * fromRecycleBinRoot is false. Ordinary directories outside a tag folder are walked
     * recursively. A PDF_RECYCLE_BIN_TAG folder is entered with insideBinTag true, so everything
     * in it, subfolders too, becomes an entry. A null listing or a null context at the root gives
     * an empty list.
     */
    fun getAllRecycleBinFile(
        context: Context?,
        folder: File?,
        fromRecycleBinRoot: Boolean = true,
        childFromRecycleBinRoot: Boolean,
        insideBinTag: Boolean = false,
    ): ArrayList<FileDocDto> {
        val rootFolder = if (fromRecycleBinRoot) context?.getExternalFilesDir(".pdfRecycleBinFolder") else folder
        val files = rootFolder?.listFiles()
        val result = ArrayList<FileDocDto>()
        files?.forEach { child ->
            if (child.isDirectory && child.name != "PDF_RECYCLE_BIN_TAG" && !insideBinTag) {
                result.addAll(getAllRecycleBinFile(context, child, childFromRecycleBinRoot, false))
            } else if (child.name == "PDF_RECYCLE_BIN_TAG") {
                // everything below the tag folder is listed as files, not walked further
                result.addAll(getAllRecycleBinFile(context, child, false, childFromRecycleBinRoot, true))
            } else {
                // Children for which generateBaseFile or createFileDto returns null are skipped.
                val baseFile = RootHelperKt.generateBaseFile(child, true)
                if (baseFile != null) {
                    createFileDto(context, baseFile)?.let { result.add(it) }
                }
            }
        }
        return result
    }

    /**
     * Splits the path below the recycle-bin root into non-blank parts. Example: root R and path
     * R/A/PDF_RECYCLE_BIN_TAG/docs/a.pdf give ["A", "PDF_RECYCLE_BIN_TAG", "docs", "a.pdf"], where
     * tagIndex is 1 and the size is 4. That returns ("a.pdf", "/docs/a.pdf"): every part except
     * index 0 and the tag is joined. A missing tag, a tag at index 0, or 3 parts or fewer gives
     * (name, ""). With no external files dir, the inputs come back unchanged.
     */
    fun getPathOfRecycleBin(context: Context, name: String, path: String): Pair<String, String> {
        val recycleBinPath = context.getExternalFilesDir(".pdfRecycleBinFolder")?.absolutePath
            ?: return Pair(name, path)
        var fileName = name
        var parentPath = ""
        val parts = path.replaceFirst(recycleBinPath, "").split("/").filter { !it.isBlank() }
        val tagIndex = parts.indexOf("PDF_RECYCLE_BIN_TAG")
        if (tagIndex > 0 && parts.size > 3) {
            fileName = parts[parts.size - 1]
            parts.forEachIndexed { index, part ->
                if (index != 0 && index != tagIndex && !part.isBlank()) {
                    parentPath = parentPath + "/" + part
                }
            }
        }
        return Pair(fileName, parentPath)
    }

    fun getDurationOfFile(path: String): String {
        return try {
            val file = File(path)
            // with(UtilsApp) brings the getMediaDuration extension into scope. Any exception is
            // logged and gives "".
            UtilsApp.formatDuration(with(UtilsApp) { file.getMediaDuration(MyApp.context()) })
        } catch (e: Exception) {
            LoggerUtil.e("getDurationOfFile, " + e.stackTraceToString())
            ""
        }
    }

    /**
     * Up to API 29, sums the public Downloads folder on disk. From API 30, sums the SIZE column
     * over MediaStore.Downloads rows. A null cursor or any exception gives 0.
     */
    private fun downloadSize(context: Context): Long {
        try {
            var totalSize: Long = 0
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                return if (downloads != null) FileUtilKotlin.folderSize(downloads) {} else totalSize
            }
            val collection: Uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI

            val projection = arrayOf(
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATA
            )

            val cursor = context.contentResolver?.query(collection, projection, null, null, null) ?: return 0

            // When the cursor has no rows, use is skipped, so the close below is what releases it.
            if (cursor.count > 0) {
                cursor.use {
                    while (cursor.moveToNext()) {
                        totalSize += cursor.getLong(0)
                    }
                }
            }
            cursor.close()

            return totalSize
        } catch (exception: Exception) {
            return 0
        }
    }

    /**
     * Below Q, uses the "external" files URI. From Q, uses VOLUME_EXTERNAL when the primary volume
     * is listed, otherwise the first name the set yields. With no volumes the result is null,
     * which listDocs turns into 0.
     */
    private fun getUrlUri(): Uri? {
        var contentUri: Uri? = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Files.getContentUri("external")
        } else {
            val volumeNames = MediaStore.getExternalVolumeNames(MyApp.context())
            if (volumeNames.contains(MediaStore.VOLUME_EXTERNAL_PRIMARY)) {
                contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                if (volumeNames.isNotEmpty()) {
                    val volume = volumeNames.iterator().next()
                    contentUri = MediaStore.Files.getContentUri(volume)
                }
            }
        }
        return contentUri
    }

    /**
     * Sums the sizes of audio rows. From Q, VOLUME_EXTERNAL covers every external volume; older
     * devices use EXTERNAL_CONTENT_URI.
     */
    private fun listaudio(context: Context): Long {
        val audioCollection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            else
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Audio.Media.SIZE,
        )
        return listMediaCommon(context, audioCollection, projection)
    }

    /**
     * Same as listaudio, but for the video collection.
     */
    private fun listVideos(context: Context): Long {
        val videoCollection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            else
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Video.Media.SIZE,
        )

        return listMediaCommon(context, videoCollection, projection)
    }

    /**
     * Counts only rows with SIZE > 0 and reads column 0, so the first projection entry must be the
     * size column. Example: rows of 100 and 250 bytes give 350. A null cursor or any exception
     * gives 0.
     */
    private fun listMediaCommon(
        context: Context,
        collection: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        projection: Array<String>,
    ): Long {
        return try {
            val selection = MediaStore.MediaColumns.SIZE + ">0"
            val cursor =
                context.contentResolver.query(collection, projection, selection, null, null) ?: return 0
            var totalSize = 0L
            cursor.use { c ->
                while (c.moveToNext()) {
                    totalSize += c.getLong(0)
                }
            }
            cursor.close()
            totalSize
        } catch (exception: Exception) {
            0
        }
    }

    /**
     * Same as listaudio, but for the image collection.
     */
    private fun listImages(context: Context): Long {
        val imageCollection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            else
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Images.Media.SIZE,
        )
        return listMediaCommon(context, imageCollection, projection)
    }

    /**
     * Adds up the sizes of rows whose DATA path matches any suffix pattern with SQL LIKE, where
     * "%" matches any prefix. The array named selection holds the bound values, and selectionArg
     * holds the WHERE clause. Its 22 placeholders must match the 22 patterns. Because the clauses
     * are joined by OR, a row that matches two patterns is counted once.
     */
    private fun listDocs(context: Context): Long {
        return try {
            val contentUri: Uri = getUrlUri() ?: return 0
            val projection = arrayOf(
                MediaStore.Files.FileColumns.SIZE,
            )
            val selection = arrayOf(
                "%.pdf", "%.doc", "%.docx", "%.txt", "%.rtf", "%.odt", "%.html", "%.xml",
                "%.text/x-asm", "%.def", "%.in", "%.rc", "%.list", "%.log", "%.pl", "%.prop",
                "%.properties", "%.msg", "%.odt", "%.pages", "%.wpd", "%.wps",
            )
            val selectionArg = MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ? or " +
                    MediaStore.MediaColumns.DATA + " like ?"
            val cursor = context.contentResolver?.query(contentUri, projection, selectionArg, selection, null) ?: return 0
            var totalSize = 0L
            if (cursor.count > 0) {
                cursor.use { c ->
                    while (c.moveToNext()) {
                        totalSize += c.getLong(0)
                    }
                }
            }
            cursor.close()
            totalSize
        } catch (exception: Exception) {
            0
        }
    }

    /**
     * Delegates to GetItemsOrAndSizeTask. Each value handed to its callback is cast to String
     * before being forwarded, so a non-String value throws ClassCastException.
     */
    suspend fun getListSizeFile(context: Context, arrayList: ArrayList<FileDocDto>, callback: (String) -> Unit): String {
        return GetItemsOrAndSizeTask(context).getListFileSize(arrayList) { size ->
            callback(size as String)
        }
    }

    fun getSizeFile(context: Context, file: FileDocDto, callback: (String) -> Unit): String {
        return GetItemsOrAndSizeTask(context).doInBackground(file) { size ->
            callback(size as String)
        }
    }

    /**
     * Sorts a copy with SortListFiles and asc.value, so the caller's list is never reordered. A
     * null input gives an empty list.
     */
    fun sortFile(
        originArray: ArrayList<FileDocDto>?,
        asc: SortHomeType,
        sortByType: SortByType,
        globalSort: Boolean = false,
    ): ArrayList<FileDocDto> {
        val cloneArray: ArrayList<FileDocDto> = ArrayList()
        cloneArray.addAll(originArray?.toList() ?: listOf())
        try {
            originArray?.let {
                Collections.sort(
                    cloneArray,
                    SortListFiles(
                        sortByType,
                        asc = asc.value,
                    )
                )
            }
        } catch (e: Exception) {
            // a failed sort leaves the copy in its original order
        }
        return cloneArray
    }

    /**
     * Keeps only files that still exist on disk and drops the entry whose path equals path. The
     * original order is kept.
     */
    suspend fun checkExitFile(
        originArray: ArrayList<FileDocDto>,
        path: String,
    ): ArrayList<FileDocDto> = supervisorScope {
        val arrayList = arrayListOf<FileDocDto>()
        originArray.forEach { file ->
            if (path != file.path && file.exists()) {
                arrayList.add(file)
            }
        }
        arrayList
    }

    fun shareFile(dto: FileDocDto): AsyncTaskResultKotlin<Pair<String?, Uri>> {
        val sourceFile = File(dto.path)
        return try {
            // getUriForFile throws IllegalArgumentException when the authority has no matching
            // FileProvider declared, or when the file lies outside its configured paths. That
            // exception lands in the catch below as OTHER.
            val uri = FileProvider.getUriForFile(
                MyApp.context(),
                "com.pdfreader.pdf.viewer.document.signer.provider",
                sourceFile
            )
            val mimeType = MimeType.getMimeType(sourceFile.path)
            return AsyncTaskResultKotlin<Pair<String?, Uri>>(Pair(mimeType, uri)).apply {
                resultType = ResultedType.SUCCESS
            }
        } catch (e: Exception) {
            LoggerUtil.e("shareFile,e=${e.stackTraceToString()}")
            val asyncTaskResult: AsyncTaskResultKotlin<Pair<String?, Uri>> = AsyncTaskResultKotlin(e)
            asyncTaskResult.resultType = ResultedType.OTHER
            return asyncTaskResult
        }
    }

    /**
     * Drops one trailing slash, then keeps the text after the last "/". "/a/b/" gives "b", and a
     * path with no slash is returned whole.
     */
    fun getName(path: String): String {
        var trimmedPath = path
        if (trimmedPath.endsWith("/")) {
            trimmedPath = trimmedPath.substring(0, trimmedPath.length - 1)
        }
        return trimmedPath.substring(trimmedPath.lastIndexOf('/') + 1)
    }

    /**
     * Cuts the name off the end and keeps the trailing separator: "/a/b.pdf" gives "/a/".
     */
    fun getParent(path: String): String {
        val builder = StringBuilder(path)
        return builder.substring(0, builder.length - getName(path).length)
    }

    /**
     * A null newPath becomes "". This blocks the calling thread for 500 ms, so it belongs off the
     * main thread.
     */
    fun rename(oldPath: String, newPath: String?, context: Context): Pair<ResultedType, Boolean> {
        val perfectPath = newPath ?: ""
        val oldFile = FileDocDto(oldPath, "")
        val newFile = FileDocDto(perfectPath, "")
        val resultType = renameFileBase(oldFile, newFile, context)
        Thread.sleep(500L)
        // An existing target counts as success even when renameFileBase did not report SUCCESS,
        // unless the target already existed before the rename.
        // EXIST_FILE and SAF_SD_CARD are not passed on, so callers see only SUCCESS or ERROR.
        if (resultType != ResultedType.EXIST_FILE && (resultType == ResultedType.SUCCESS || newFile.exists())) {
            try {
                try {
                    // Index 0 is the new file and index 1 the old one. Both paths are passed to
                    // the scanner, but only when the new file exists.
                    val f = arrayOf(newFile, oldFile)

                    if (f[0].exists()) {
                        val filePaths = ArrayList<String>()
                        for (i in f.indices) {
                            filePaths.add(f[i].path)
                        }
                        // Allows up to 10 further scan rounds while the scanner reports a null
                        // uri.
                        reloadMediaStore(
                            context,
                            10,
                            filePaths.toTypedArray()
                        )

                        // rescan the parent folder
                        MediaScannerConnection.scanFile(
                            context, arrayOf<String?>(f[0].parent), arrayOf("*/*"), DataRepositoryScanListener()
                        )
                    }
                } catch (ex2: Exception) {
                    LoggerUtil.d("renameScan1:${ex2.stackTraceToString()}")
                }
            } catch (ex3: Exception) {
                LoggerUtil.d("renameScan2:${ex3.stackTraceToString()}")
            }
            return Pair(ResultedType.SUCCESS, true)
        }
        return Pair(ResultedType.ERROR, false)
    }

    /**
     * The callback runs once for each scanned path. Each null-uri result while countT > 0 lowers
     * countT and starts a new scan of every path. The log shows the count this call began with,
     * not the lowered one.
     */
    private fun reloadMediaStore(context: Context, count: Int, filePaths: Array<String>) {
        var countT = count
        MediaScannerConnection.scanFile(context, filePaths, arrayOf("*/*")
        ) { path, uri ->
            LoggerUtil.d("tracer scan1,path="+path+",uri="+uri+",count="+count)
            if (uri == null && countT > 0) {
                countT--
                reloadMediaStore(context, countT, filePaths)
            }
        }
    }


    /**
     * Returns EXIST_FILE before touching anything if the target already exists. On status 0 or 1,
     * a SCRShellNotRunningException from the rename is printed and swallowed. The result is then
     * judged on disk: the source must be gone and the target present. Status 2 returns
     * SAF_SD_CARD; any other value returns ERROR.
     */
    private fun renameFileBase(oldFile: FileDocDto, newFile: FileDocDto, context: Context): ResultedType {
        if (newFile.exists()) {
            return ResultedType.EXIST_FILE
        }

        val sourceFile = File(oldFile.path)
        val targetFile = File(newFile.path)
        val parentFile = sourceFile.parentFile
        when (checkFolder(parentFile, context)) {
            0, 1 -> {
                try {
                    RenameOperation.renameFolder(sourceFile, targetFile, context)
                } catch (ex: SCRShellNotRunningException) {
                    ex.printStackTrace()
                }
                if (!sourceFile.exists() && targetFile.exists()) {
                    return ResultedType.SUCCESS
                }
                return ResultedType.ERROR
            }
            2 -> return ResultedType.SAF_SD_CARD // SAF permission required
            else -> return ResultedType.ERROR
        }
    }
}
