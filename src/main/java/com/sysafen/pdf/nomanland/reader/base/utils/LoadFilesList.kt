/*
 * Finds document files through the MediaStore Files collection and returns them grouped by type.
 * Each of the three query methods runs an extension-pattern query against the collection chosen by
 * getUrlUri. Each usable row becomes a FileDocDto through createListParcelables and goes into an
 * all-files list plus one per-type list. The public scanFile, scanFileFolder and searchFile wrap
 * those queries and sort every list in place with SortListFiles, using the sort settings stored in
 * CommonSharedPreferences. The Context is held weakly, so once it is collected the queries return
 * null and the public methods return an empty list.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Date

/**
 * Open so a subclass can override getUrlUri; the query methods reach their collection only through
 * that method.
 */
open class LoadFilesList(context: Context) {
    private var includeHidden =
        CommonSharedPreferences.getInstance().getBoolean("PREFERENCE_KEY_SHOW_HIDDEN_FILE", false)
    /**
     * Held through a WeakReference so this object does not keep the Context from being collected;
     * each query method reads it once and returns null if it is already cleared.
     */
    private var context = WeakReference<Context>(context)

    private fun checkFile(date: Date, file: File, includeHidden: Boolean): Boolean {
        (date.compareTo(Date(file.lastModified())) != 1
                && !file.isDirectory
                && FileConstant.getInstance()
            .getTypeOfFile(file.path) != FileType.TYPE_OTHER.ordinal
                && (includeHidden || !file.isHidden)
                ).also {
            return it
        }
    }

    /**
     * Runs the narrower document query with eleven extension patterns and returns seven (FileType,
     * list) pairs in the fixed order ALL, PDF, WORD, EXCEL, PPT, HWP, OTHER. It returns null when
     * the Context is gone, when getUrlUri finds no volume, or when anything throws. It returns an
     * empty list with no pairs when the resolver gives no cursor, and seven empty lists when
     * nothing matches.
     */
    private fun listDocs(): ArrayList<Pair<FileType, ArrayList<FileDocDto>>>? {
        val listAllDocs = ArrayList<FileDocDto>()
        val listPdf = ArrayList<FileDocDto>()
        val listDocx = ArrayList<FileDocDto>()
        val listExcel = ArrayList<FileDocDto>()
        val listPpt = ArrayList<FileDocDto>()
        val listHwp = ArrayList<FileDocDto>()
        val listOthers = ArrayList<FileDocDto>()
        try {
            val context = this.context.get() ?: return null
            val uri = getUrlUri() ?: return null
            // Requests a media scan of the collection URI's path; the call is asynchronous and has
            // no callback, so the query below does not wait for it.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(uri.path),
                arrayOf("*/*"),
                null
            )
            // Column order matters: the loop reads SIZE by index 1 and _ID by index 2, so
            // reordering this array changes what those reads return.
            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns._ID
            )
            // Eleven LIKE clauses joined by OR; each ? is bound by position to the pattern at the
            // same index in args, so the two counts must stay equal.
            val selection = "${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ?"
            // Each pattern matches a _data path ending in that extension; for example, %.pdf
            // matches /storage/emulated/0/Download/report.pdf. The %.doc and %.docx patterns are
            // separate because neither is a suffix of the other.
            val args = arrayOf(
                "%.pdf",
                "%.doc",
                "%.docx",
                "%.txt",
                "%.log",
                "%.wps",
                "%.xlsx",
                "%.xls",
                "%.ppt",
                "%.pptx",
                "%.hwp"
            )
            // Rows arrive newest first, and the later Collections.sort is stable, so files that
            // SortListFiles ranks as equal keep this order.
            val order = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
            // Query matching documents, newest first
            val mCursor = context.contentResolver?.query(
                uri,
                projection,
                selection,
                args,
                order
            ) ?: return ArrayList()
            // A null cursor has already returned an empty list above; a cursor with zero rows
            // skips the loop and still yields the seven empty buckets.
            if (mCursor.count > 0) {
                mCursor.use {
                    while (mCursor.moveToNext()) {
                        // _ID is read at index 2; a NULL id becomes 0 in the item URI built below,
                        // giving a URI ending in /0 instead of skipping the row.
                        val fileId = if (mCursor.isNull(2)) {
                            null
                        } else {
                            mCursor.getLong(2)
                        }
                        val phUri = Uri.withAppendedPath(uri, "${fileId ?: 0}")
                        val fileSize = mCursor.getLong(1)
                        val dataBody = mCursor.getString(mCursor.getColumnIndex("_data"))
                        // Rows that report a size of zero or less are skipped, so empty files
                        // never appear in any bucket.
                        if (phUri != null && fileSize > 0) {
                            val file = File(dataBody)
                            // Drops rows whose _data path no longer exists on disk, so the
                            // metadata read by createListParcelables comes from a real file.
                            if (file.exists()) {
                                val fileParcel = createListParcelables(file, phUri)
                                if (fileParcel != null) {
                                    listAllDocs.add(fileParcel)
                                    // fileType is the Int from FileConstant.getTypeOfFile,
                                    // compared with enum ordinals. Each file lands in listAllDocs
                                    // and in exactly one typed list; any type other than PDF,
                                    // WORD, EXCEL, PPT or HWP goes to listOthers.
                                    with(fileParcel.fileType) {
                                        when {
                                            this == FileType.TYPE_PDF.ordinal -> listPdf.add(
                                                fileParcel
                                            )

                                            this == FileType.TYPE_WORD.ordinal -> listDocx.add(
                                                fileParcel
                                            )

                                            this == FileType.TYPE_EXCEL.ordinal -> listExcel.add(
                                                fileParcel
                                            )

                                            this == FileType.TYPE_PPT.ordinal -> listPpt.add(
                                                fileParcel
                                            )

                                            this == FileType.TYPE_HWP.ordinal -> listHwp.add(
                                                fileParcel
                                            )

                                            else -> listOthers.add(fileParcel)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
            mCursor.close()
            // The pair order is the same in all three query methods, so index 0 is always the
            // all-files list whenever pairs are returned.
            return arrayListOf(
                Pair(FileType.TYPE_ALL, listAllDocs),
                Pair(FileType.TYPE_PDF, listPdf),
                Pair(FileType.TYPE_WORD, listDocx),
                Pair(FileType.TYPE_EXCEL, listExcel),
                Pair(FileType.TYPE_PPT, listPpt),
                Pair(FileType.TYPE_HWP, listHwp),
                Pair(FileType.TYPE_OTHER, listOthers),
            )
        } catch (e: Exception) {
            // Any exception thrown while querying or building entries discards the partial lists
            // and returns null, which the public callers turn into an empty list.
            return null
        }
    }

    /**
     * Same flow and result shape as listDocs, but with a wider set of 34 patterns that also picks
     * up text, markup, source and e-book extensions; the null and empty cases match listDocs.
     */
    private fun listFileFolder(): ArrayList<Pair<FileType, ArrayList<FileDocDto>>>? {
        val listAllDocs = ArrayList<FileDocDto>()
        val listPdf = ArrayList<FileDocDto>()
        val listDocx = ArrayList<FileDocDto>()
        val listExcel = ArrayList<FileDocDto>()
        val listPpt = ArrayList<FileDocDto>()
        val listHwp = ArrayList<FileDocDto>()
        val listOthers = ArrayList<FileDocDto>()
        try {

            val context = this.context.get() ?: return null
            val uri = getUrlUri() ?: return null
            MediaScannerConnection.scanFile(
                context,
                arrayOf(uri.path),
                arrayOf("*/*"),
                null
            )
            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns._ID
            )

            // Thirty-four OR-joined placeholders, paired by position with the 34 entries of args
            // below; adding a pattern means adding a clause here too.
            val selection = "${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ?"

            // A pattern listed twice only repeats an OR condition, so it does not produce
            // duplicate rows.
            val args = arrayOf(
                "%.pdf",
                "%.doc",
                "%.docx",
                "%.txt",
                "%.rtf",
                "%.odt",
                "%.html",
                "%.xml",
                "%.text/x-asm",
                "%.def",
                "%.in",
                "%.rc",
                "%.list",
                "%.log",
                "%.pl",
                "%.prop",
                "%.properties",
                "%.msg",
                "%.odt",
                "%.pages",
                "%.wpd",
                "%.wps",
                "%.xlsx",
                "%.xls",
                "%.xml",
                "%.ppt",
                "%.pptx",
                "%.xps",
                "%.xhtml",
                "%.epub",
                "%.js",
                "%.json",
                "%.md",
                "%.hwp"
            )
            val order =
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
            val mCursor = context.contentResolver?.query(
                uri,
                projection,
                selection,
                args,
                order
            ) ?: return ArrayList()
            if (mCursor.count > 0) {
                mCursor.use {
                    while (mCursor.moveToNext()) {
                        val fileId = if (mCursor.isNull(2)) {
                            null
                        } else {
                            mCursor.getLong(2)
                        }
                        val phUri = Uri.withAppendedPath(uri, "${fileId ?: 0}")

                        val fileSize = mCursor.getLong(1)
                        val dataBody = mCursor.getString(mCursor.getColumnIndex("_data"))
                        if (phUri != null && fileSize > 0) {
                            val file = File(dataBody)
                            if (file.exists()) {
                                val fileParcel = createListParcelables(file, phUri)
                                if (fileParcel != null) {
                                    listAllDocs.add(fileParcel)
                                    when (fileParcel.fileType) {
                                        FileType.TYPE_PDF.ordinal -> listPdf.add(fileParcel)

                                        FileType.TYPE_WORD.ordinal -> listDocx.add(fileParcel)

                                        FileType.TYPE_EXCEL.ordinal -> listExcel.add(fileParcel)

                                        FileType.TYPE_PPT.ordinal -> listPpt.add(fileParcel)

                                        FileType.TYPE_HWP.ordinal -> listHwp.add(fileParcel)

                                        else -> listOthers.add(fileParcel)
                                    }
                                }
                            }
                        }


                    }
                }
            }
            mCursor.close()
            return arrayListOf(
                Pair(FileType.TYPE_ALL, listAllDocs),
                Pair(FileType.TYPE_PDF, listPdf),
                Pair(FileType.TYPE_WORD, listDocx),
                Pair(FileType.TYPE_EXCEL, listExcel),
                Pair(FileType.TYPE_PPT, listPpt),
                Pair(FileType.TYPE_HWP, listHwp),
                Pair(FileType.TYPE_OTHER, listOthers),
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same flow as listDocs with the eleven-pattern set, narrowed by a substring match on the
     * display name when keyWord is not blank; the results and null cases follow listDocs.
     */
    private fun searchDocsFile(
        keyWord: String,
    ): ArrayList<Pair<FileType, ArrayList<FileDocDto>>>? {
        val listAllDocs = ArrayList<FileDocDto>()
        val listPdf = ArrayList<FileDocDto>()
        val listDocx = ArrayList<FileDocDto>()
        val listExcel = ArrayList<FileDocDto>()
        val listPpt = ArrayList<FileDocDto>()
        val listHwp = ArrayList<FileDocDto>()
        val listOthers = ArrayList<FileDocDto>()
        try {
            val context = this.context.get() ?: return null
            val uri = getUrlUri() ?: return null
            MediaScannerConnection.scanFile(
                context,
                arrayOf(uri.path),
                arrayOf("*/*"),
                null
            )
            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME
            )
            // The keyword clause sits outside the parenthesised OR group, so it is ANDed with the
            // whole group. Without the parentheses, AND would bind only to the last LIKE, and
            // every other extension would match regardless of name.
            val dKeyWord = if (keyWord.isBlank()) "" else " and _display_name LIKE ?"
            val selection = "(${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ? " +
                    "or ${MediaStore.Files.FileColumns.DATA} like ?)${dKeyWord}"
            val args = arrayListOf(
                "%.pdf",
                "%.doc",
                "%.docx",
                "%.txt",
                "%.log",
                "%.wps",
                "%.xlsx",
                "%.xls",
                "%.ppt",
                "%.pptx",
                "%.hwp"
            )
            // The keyword is bound last to match its ? at the end of selection, wrapped as a
            // substring pattern: searching report gives %report%, which matches Q3_report.pdf. A
            // blank keyword adds neither the clause nor the argument, so the counts stay equal.
            if (keyWord.isNotBlank()) {
                args.add("%$keyWord%")
            }
            val order = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
            val mCursor = context.contentResolver?.query(
                uri,
                projection,
                selection,
                args.toTypedArray(),
                order
            ) ?: return ArrayList()
            if (mCursor.count > 0) {
                mCursor.use {
                    while (mCursor.moveToNext()) {
                        val id = if (mCursor.isNull(2)) {
                            null
                        } else {
                            mCursor.getLong(2)
                        }
                        val phUri = Uri.withAppendedPath(uri, "${id ?: 0}")
                        val fileSize = mCursor.getLong(1)
                        val dataBody = mCursor.getString(mCursor.getColumnIndex("_data"))
                        if (phUri != null && fileSize > 0) {
                            val file = File(dataBody)
                            if (file.exists()) {
                                val fileParcel = createListParcelables(file, phUri)
                                if (fileParcel != null) {
                                    listAllDocs.add(fileParcel)
                                    with(fileParcel.fileType) {
                                        when {
                                            this == FileType.TYPE_PDF.ordinal -> listPdf.add(
                                                fileParcel
                                            )

                                            this == FileType.TYPE_WORD.ordinal -> listDocx.add(
                                                fileParcel
                                            )

                                            this == FileType.TYPE_EXCEL.ordinal -> listExcel.add(
                                                fileParcel
                                            )

                                            this == FileType.TYPE_PPT.ordinal -> listPpt.add(
                                                fileParcel
                                            )

                                            this == FileType.TYPE_HWP.ordinal -> listHwp.add(
                                                fileParcel
                                            )

                                            else -> listOthers.add(fileParcel)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
            mCursor.close()
            return arrayListOf(
                Pair(FileType.TYPE_ALL, listAllDocs),
                Pair(FileType.TYPE_PDF, listPdf),
                Pair(FileType.TYPE_WORD, listDocx),
                Pair(FileType.TYPE_EXCEL, listExcel),
                Pair(FileType.TYPE_PPT, listPpt),
                Pair(FileType.TYPE_HWP, listHwp),
                Pair(FileType.TYPE_OTHER, listOthers),
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Builds the list entry for one file from its File metadata and the MediaStore item URI; the
     * type comes from the path, so a given path always gets the same bucket and icon.
     */
    fun createListParcelables(baseFile: File, uri: Uri): FileDocDto {
        var sizeOnDisk = 0L
        var fileSize: String? = ""
        if (baseFile.length() != -1L) {
            try {
                // sizeOnDisk is set before formatting, so if formatting throws
                // NumberFormatException the entry keeps the byte count in longSize but has an
                // empty sizeString.
                sizeOnDisk = baseFile.length()
                fileSize = UtilsApp.formatStorage(UtilsApp.convertStorageSize(sizeOnDisk))
            } catch (nbe: NumberFormatException) {
                nbe.printStackTrace()
            }

        }
        // This Int drives both the bucket the callers choose and the icon from loadMimeIcon.
        val filetype = FileConstant.getInstance().getTypeOfFile(baseFile.path)
        // date and dateOpen both start as the file's last-modified time; uriString carries the
        // content URI with the row id appended.
        return FileDocDto(
            path = baseFile.path,
            name = baseFile.name,
            fileType = filetype,
            sizeString = fileSize,
            date = baseFile.lastModified(),
            longSize = sizeOnDisk,
            dateModification = UtilsApp.formatDate(baseFile.lastModified()),
            uriString = uri.toString(),
            isHidden = baseFile.isHidden,
            iconData = DataIconParcelable(0, FileConstant.getInstance().loadMimeIcon(filetype)),
            dateOpen = baseFile.lastModified()
        )
    }

    /**
     * Picks the MediaStore Files collection to query. Below Android Q it is always the external
     * collection. From Q on, the primary external volume is preferred, then the first name the
     * volume set yields. With no volumes it returns null, which makes every query method return
     * null.
     */
    open fun getUrlUri(): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return MediaStore.Files.getContentUri("external")
        // getExternalVolumeNames exists only from API 29, which the version check above ensures;
        // it uses the application context from MyApp rather than the weakly held one.
        val volumeNames = MediaStore.getExternalVolumeNames(MyApp.context())
        return when {
            volumeNames.contains(MediaStore.VOLUME_EXTERNAL_PRIMARY) -> MediaStore.Files.getContentUri(
                "external"
            )

            // With no primary volume, for example only a removable one, that volume's name selects
            // its collection; the set defines no order when several exist.
            volumeNames.size > 0 -> MediaStore.Files.getContentUri(volumeNames.iterator().next())
            else -> null
        }
    }

    /**
     * Runs the full scan with the narrow pattern set, sorts each of the seven lists in place and
     * returns that same list. There is no suspension point, so the query and sort run on whatever
     * thread the calling coroutine uses.
     */
    suspend fun scanFile(): ArrayList<Pair<FileType, ArrayList<FileDocDto>>> {
        val listFilesPair = listDocs() ?: arrayListOf()

        // The stored sort-type Int, default 1, goes to SortListFiles unchanged.
        val sortType = CommonSharedPreferences.getInstance()
            .getInt("PRE_KEY_SORT_TYPE", 1)
        // Maps the stored Int to SortByType by ordinal; a value outside the five listed ordinals
        // falls back to SORT_BY_NAME. Here a missing preference reads as 1, while scanFileFolder
        // and searchFile read it as 0.
        val sortBy: SortByType = when (
            CommonSharedPreferences.getInstance().getInt("PRE_KEY_SORT_BY", 1)
        ) {
            SortByType.SORT_BY_NAME.ordinal -> SortByType.SORT_BY_NAME
            SortByType.SORT_BY_DATE.ordinal -> SortByType.SORT_BY_DATE
            SortByType.SORT_BY_SIZE.ordinal -> SortByType.SORT_BY_SIZE
            SortByType.SORT_BY_TYPE.ordinal -> SortByType.SORT_BY_TYPE
            SortByType.SORT_BY_OTHER.ordinal -> SortByType.SORT_BY_OTHER
            else -> SortByType.SORT_BY_NAME
        }
        // Sorts each bucket separately; the ALL list and the typed lists share FileDocDto objects
        // but are separate ArrayLists, so sorting one leaves the others' order unchanged.
        for (pair in listFilesPair) {
            Collections.sort(pair.second, SortListFiles(sortBy, sortType))
        }
        return listFilesPair
    }

    /**
     * Same as scanFile but over the wider 34-pattern query from listFileFolder, and a missing
     * PRE_KEY_SORT_BY preference reads as 0 instead of 1.
     */
    suspend fun scanFileFolder(): ArrayList<Pair<FileType, ArrayList<FileDocDto>>> {
        val listFilesPair = listFileFolder() ?: arrayListOf()

        val sortType = CommonSharedPreferences.getInstance()
            .getInt("PRE_KEY_SORT_TYPE", 1)
        val sortBy: SortByType = when (
            CommonSharedPreferences.getInstance().getInt("PRE_KEY_SORT_BY", 0)
        ) {
            SortByType.SORT_BY_NAME.ordinal -> SortByType.SORT_BY_NAME
            SortByType.SORT_BY_DATE.ordinal -> SortByType.SORT_BY_DATE
            SortByType.SORT_BY_SIZE.ordinal -> SortByType.SORT_BY_SIZE
            SortByType.SORT_BY_TYPE.ordinal -> SortByType.SORT_BY_TYPE
            SortByType.SORT_BY_OTHER.ordinal -> SortByType.SORT_BY_OTHER
            else -> SortByType.SORT_BY_NAME
        }
        for (pair in listFilesPair) {
            Collections.sort(pair.second, SortListFiles(sortBy, sortType))
        }
        return listFilesPair
    }

    /**
     * Keyword search through searchDocsFile, sorted the same way as scanFileFolder; it is not a
     * suspend function, so it blocks its caller for the whole media query.
     */
    fun searchFile(
        query: String,
    ): ArrayList<Pair<FileType, ArrayList<FileDocDto>>> {
        // A null result, for example from a cleared Context or an exception, becomes an empty list
        // with no pairs, so callers must not assume seven entries.
        val listFilesPair = searchDocsFile(query) ?: arrayListOf()
        val sortType = CommonSharedPreferences.getInstance()
            .getInt("PRE_KEY_SORT_TYPE", 1)
        val sortBy: SortByType = when (
            CommonSharedPreferences.getInstance().getInt("PRE_KEY_SORT_BY", 0)
        ) {
            SortByType.SORT_BY_NAME.ordinal -> SortByType.SORT_BY_NAME
            SortByType.SORT_BY_DATE.ordinal -> SortByType.SORT_BY_DATE
            SortByType.SORT_BY_SIZE.ordinal -> SortByType.SORT_BY_SIZE
            SortByType.SORT_BY_TYPE.ordinal -> SortByType.SORT_BY_TYPE
            SortByType.SORT_BY_OTHER.ordinal -> SortByType.SORT_BY_OTHER
            else -> SortByType.SORT_BY_NAME
        }
        for (pair in listFilesPair) {
            Collections.sort(pair.second, SortListFiles(sortBy, sortType))
        }
        return listFilesPair
    }
}
