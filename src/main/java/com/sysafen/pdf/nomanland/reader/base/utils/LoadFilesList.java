package com.sysafen.pdf.nomanland.reader.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.sysafen.pdf.nomanland.reader.MyApp;
import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable;
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant;
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto;
import com.sysafen.pdf.nomanland.reader.base.dto.FileType;
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt__StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists document files from MediaStore, grouped by type. Only a weak reference to the context is
 * kept, so the query methods return null once that context has been collected.
 */
public class LoadFilesList {

    @NotNull
    private final WeakReference<Context> context;
    public LoadFilesList(@NotNull Context context) {
        this.context = new WeakReference<Context>(context);
        CommonSharedPreferences.Companion.getInstance().getBoolean("PREFERENCE_KEY_SHOW_HIDDEN_FILE", false);
    }

    /**
     * True only for a file modified at or after dateAdd (compareTo gives 1 only when dateAdd is
     * later), that is not a directory, whose type is known, and that is not hidden unless z is
     * set.
     */
    private boolean checkFile(Date dateAdd, File file, boolean z) {
        return dateAdd.compareTo(new Date(file.lastModified())) != 1 && !file.isDirectory() && FileConstant.Companion.getInstance().getTypeOfFile(file.getPath()) != FileType.TYPE_OTHER.ordinal() && (z || !file.isHidden());
    }

    /**
     * Returns null if the context is gone, no volume URI exists or an Exception occurs. Returns an
     * empty list if the resolver gives no cursor. Otherwise returns the seven type pairs.
     */
    private final ArrayList<Pair> listDocs() {
        ContentResolver contentResolver;
        Cursor query;
        try {
            Context c = this.context.get();
            if (c == null) return null;
            ArrayList<FileDocDto> listAllFiles = new ArrayList();
            ArrayList<FileDocDto> listPdfFiles = new ArrayList();
            ArrayList<FileDocDto> listWordFiles = new ArrayList();
            ArrayList<FileDocDto> listExcelFiles = new ArrayList();
            ArrayList<FileDocDto> listPptFiles = new ArrayList();
            ArrayList<FileDocDto> listHwpFiles = new ArrayList();
            ArrayList<FileDocDto> listOtherFiles = new ArrayList();
            Uri path = getUrlUri();

            if (path == null) return null;
            // The scan runs asynchronously, so the query below may not yet see what it finds.
            MediaScannerConnection.scanFile(c, new String[]{path.getPath()}, new String[]{"*/*"}, null);
            String[] projection = {"_data", "_size", "_id"};
            // Eleven placeholders, one per entry in selectionArgs. Both must change together or
            // the query fails.
            String selection = "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? " +
                    "or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ?";
            String[] selectionArgs = new String[11];
            selectionArgs[0] = "%.pdf";
            selectionArgs[1] = "%.doc";
            selectionArgs[2] = "%.docx";
            selectionArgs[3] = "%.txt";
            selectionArgs[4] = "%.log";
            selectionArgs[5] = "%.wps";
            selectionArgs[6] = "%.xlsx";
            selectionArgs[7] = "%.xls";
            selectionArgs[8] = "%.ppt";
            selectionArgs[9] = "%.pptx";
            selectionArgs[10] = "%.hwp";
            contentResolver = c.getContentResolver();
            // Rows come newest first. Callers re-sort, but a stable sort keeps this order among
            // ties.
            query = contentResolver != null ? contentResolver.query(path, projection, selection, selectionArgs, "date_modified DESC") : null;
            // A missing cursor gives an empty list, not null. Callers treat both as no files.
            if (query == null) return new ArrayList();
            if (query.getCount() > 0) {
                try {
                    while (query.moveToNext()) {
                        Uri uri = null;
                        Long valueOf = query.isNull(3) ? null : Long.valueOf(query.getLong(3));
                        // For an id of 42 this appends "/42" to the volume URI. A null id appends
                        // "/0".
                        uri = Uri.withAppendedPath(path, "" + (valueOf != null ? valueOf : 0));

                        long fileLength = query.getLong(1);
                        String path2 = query.getString(query.getColumnIndex("_data"));

                        if (uri != null) {
                            // Rows with a zero size, or whose path no longer exists on disk, are
                            // dropped.
                            if (((fileLength > 0L ? 1 : 0) != 0) && new File(path2).exists()) {
                                FileDocDto parcelablePDFFile = createListParcelables(new File(path2), uri);

                                if (parcelablePDFFile != null) {
                                    // Every kept file goes into the ALL list and into exactly one
                                    // per-type list. A type outside the five named ones goes into
                                    // OTHER.
                                    listAllFiles.add(parcelablePDFFile);
                                    int typeOfFile = parcelablePDFFile.getFileType();
                                    if (typeOfFile == FileType.TYPE_PDF.ordinal()) {
                                        listPdfFiles.add(parcelablePDFFile);
                                    } else if (typeOfFile == FileType.TYPE_WORD.ordinal()) {
                                        listWordFiles.add(parcelablePDFFile);
                                    } else if (typeOfFile == FileType.TYPE_EXCEL.ordinal()) {
                                        listExcelFiles.add(parcelablePDFFile);
                                    } else if (typeOfFile == FileType.TYPE_PPT.ordinal()) {
                                        listPptFiles.add(parcelablePDFFile);
                                    } else if (typeOfFile == FileType.TYPE_HWP.ordinal()) {
                                        listHwpFiles.add(parcelablePDFFile);
                                    } else {
                                        listOtherFiles.add(parcelablePDFFile);
                                    }
                                }
                            }

                        }

                    }
                } catch (Throwable t) {
                    // closeFinally closes the cursor before the throwable is rethrown. The outer
                    // catch then turns any Exception into a null result.
                    CloseableKt.closeFinally(query, t);
                    throw t;
                }
            }
            try {
                CloseableKt.closeFinally(query, null);
            } catch (Exception e) {
                return null;
            }
            query.close();

            // Pair order is fixed: ALL first, then PDF, WORD, EXCEL, PPT, HWP and OTHER. Each pair
            // holds a FileType and its list.
            return CollectionsKt.arrayListOf(
                    new Pair(FileType.TYPE_ALL, listAllFiles),
                    new Pair(FileType.TYPE_PDF, listPdfFiles),
                    new Pair(FileType.TYPE_WORD, listWordFiles),
                    new Pair(FileType.TYPE_EXCEL, listExcelFiles),
                    new Pair(FileType.TYPE_PPT, listPptFiles),
                    new Pair(FileType.TYPE_HWP, listHwpFiles),
                    new Pair(FileType.TYPE_OTHER, listOtherFiles));
        } catch (Exception e4) {
            return null;
        }
    }

    /**
     * Same flow and result shape as listDocs, with a wider set of name patterns.
     */
    private final ArrayList<Pair> listFileFolder() {
        ContentResolver contentResolver;
        Cursor query;
        try {
            Context c = this.context.get();
            if (c == null) return null;
            ArrayList<FileDocDto> listAllFiles = new ArrayList();
            ArrayList<FileDocDto> listPdfFiles = new ArrayList();
            ArrayList<FileDocDto> listWordFiles = new ArrayList();
            ArrayList<FileDocDto> listExcelFiles = new ArrayList();
            ArrayList<FileDocDto> listPptFiles = new ArrayList();
            ArrayList<FileDocDto> listHwpFiles = new ArrayList();
            ArrayList<FileDocDto> listOtherFiles = new ArrayList();
            Uri path = getUrlUri();
            if (path == null) return null;
            MediaScannerConnection.scanFile(c, new String[]{path.getPath()}, new String[]{"*/*"}, null);
            String[] projection = {"_data", "_size", "_id"};
            // 34 placeholders match the 34 patterns. "%.odt" and "%.xml" each appear twice, and
            // under OR a repeated pattern adds no rows.
            String selection = "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? "
                    + "or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? "
                    + "or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? "
                    + "or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? "
                    + "or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? "
                    + "or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? "
                    + "or _data like ? or _data like ? or _data like ? or _data like ?";
            String[] selectionArgs = {"%.pdf", "%.doc", "%.docx", "%.txt", "%.rtf", "%.odt", "%.html", "%.xml", "%.text/x-asm", "%.def", "%.in", "%.rc", "%.list", "%.log", "%.pl", "%.prop", "%.properties", "%.msg", "%.odt", "%.pages", "%.wpd", "%.wps", "%.xlsx", "%.xls", "%.xml", "%.ppt", "%.pptx", "%.xps", "%.xhtml", "%.epub", "%.js", "%.json", "%.md", "%.hwp"};
            contentResolver = c.getContentResolver();
            query = contentResolver != null ? contentResolver.query(path, projection, selection, selectionArgs, "date_modified DESC") : null;
            if (query == null) return new ArrayList();
            if (query.getCount() > 0) {
                try {
                    while (query.moveToNext()) {
                        Uri uri = null;
                        Long valueOf = query.isNull(3) ? null : Long.valueOf(query.getLong(3));
                        uri = Uri.withAppendedPath(path, "" + (valueOf != null ? valueOf.longValue() : 0L));

                        long fileLength = query.getLong(1);
                        String path2 = query.getString(query.getColumnIndex("_data"));

                        if (uri != null) {
                            if (fileLength > 0 && new File(path2).exists()) {
                                FileDocDto parcelablePDFFile = createListParcelables(new File(path2), uri);

                                if (parcelablePDFFile != null) {
                                    listAllFiles.add(parcelablePDFFile);
                                    int typeOfFile = parcelablePDFFile.getFileType();
                                    if (typeOfFile == FileType.TYPE_PDF.ordinal()) {
                                        listPdfFiles.add(parcelablePDFFile);
                                    } else if (typeOfFile == FileType.TYPE_WORD.ordinal()) {
                                        listWordFiles.add(parcelablePDFFile);
                                    } else if (typeOfFile == FileType.TYPE_EXCEL.ordinal()) {
                                        listExcelFiles.add(parcelablePDFFile);
                                    } else if (typeOfFile == FileType.TYPE_PPT.ordinal()) {
                                        listPptFiles.add(parcelablePDFFile);
                                    } else if (typeOfFile == FileType.TYPE_HWP.ordinal()) {
                                        listHwpFiles.add(parcelablePDFFile);
                                    } else {
                                        listOtherFiles.add(parcelablePDFFile);
                                    }
                                }
                            }

                        }
                    }
                } catch (Throwable t) {
                    CloseableKt.closeFinally(query, t);
                    throw t;
                }
            }
            try {
                CloseableKt.closeFinally(query, null);
            } catch (Exception e) {
                return null;
            }
            query.close();


            return CollectionsKt.arrayListOf(
                    new Pair(FileType.TYPE_ALL, listAllFiles),
                    new Pair(FileType.TYPE_PDF, listPdfFiles),
                    new Pair(FileType.TYPE_WORD, listWordFiles),
                    new Pair(FileType.TYPE_EXCEL, listExcelFiles),
                    new Pair(FileType.TYPE_PPT, listPptFiles),
                    new Pair(FileType.TYPE_HWP, listHwpFiles),
                    new Pair(FileType.TYPE_OTHER, listOtherFiles)
            );
        } catch (Exception e4) {
            return null;
        }
    }

    private final ArrayList<Pair> searchDocsFile(String keywords) {
        Cursor query;
        try {
            Context c = this.context.get();
            if (c == null) return null;
            ArrayList<FileDocDto> listAllFiles = new ArrayList();
            ArrayList<FileDocDto> listPdfFiles = new ArrayList();
            ArrayList<FileDocDto> listWordFiles = new ArrayList();
            ArrayList<FileDocDto> listExcelFiles = new ArrayList();
            ArrayList<FileDocDto> listPptFiles = new ArrayList();
            ArrayList<FileDocDto> listHwpFiles = new ArrayList();
            ArrayList<FileDocDto> listOtherFiles = new ArrayList();
            Uri path = getUrlUri();
            if (path == null) return null;
            MediaScannerConnection.scanFile(c, new String[]{path.getPath()}, new String[]{"*/*"}, null);
            String[] projection = {"_data", "_size", "_id", "_display_name"};

            // the name filter is only added when a keyword is given
            String selection = "(_data like ? or _data like ? or _data like ? or _data like ? or _data like ? "
                    + "or _data like ? or _data like ? or _data like ? "
                    + "or _data like ? or _data like ? or _data like ?"
                    + ")"
                    + (StringsKt__StringsKt.isBlank(keywords) ? "" : " and _display_name LIKE ?");
            // Example: "inv" becomes "%inv%", matching any display name that contains it. A % or _
            // in the keyword acts as a LIKE wildcard. The OR group is in parentheses so this AND
            // applies to all eleven extensions.
            String selectionKeywords = StringsKt__StringsKt.isBlank(keywords) ? null : ("%" + keywords + "%");
            ArrayList arrayList = CollectionsKt.arrayListOf(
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
                    "%.hwp");
            // The keyword goes last because its placeholder follows the eleven extension
            // placeholders. With a blank keyword, neither the clause nor the argument is added.
            if (selectionKeywords != null) arrayList.add(selectionKeywords);

            ContentResolver contentResolver = c.getContentResolver();
            query = contentResolver != null ? contentResolver.query(path, projection, selection, (String[]) arrayList.toArray(new String[0]), "date_modified DESC") : null;
            if (query == null) return new ArrayList();
            if (query.getCount() > 0) {
                try {
                    while (query.moveToNext()) {
                        Uri uri = null;
                        Long valueOf = query.isNull(3) ? null : Long.valueOf(query.getLong(3));
                        uri = Uri.withAppendedPath(path, "" + (valueOf != null ? valueOf : 0));

                        long fileLength = query.getLong(1);
                        String path2 = query.getString(query.getColumnIndex("_data"));

                        if (uri != null) {
                            if (((fileLength > 0L ? 1 : 0) != 0) && new File(path2).exists()) {
                                File itemFile = new File(path2);

                                FileDocDto parcelablePDFFile = createListParcelables(itemFile, uri);
                                if (parcelablePDFFile != null) {
                                    listAllFiles.add(parcelablePDFFile);
                                    int typeOfFile = parcelablePDFFile.getFileType();

                                    if (typeOfFile == FileType.TYPE_PDF.ordinal()) {
                                        listPdfFiles.add(parcelablePDFFile);

                                    } else if (typeOfFile == FileType.TYPE_WORD.ordinal()) {
                                        listWordFiles.add(parcelablePDFFile);

                                    } else if (typeOfFile == FileType.TYPE_EXCEL.ordinal()) {
                                        listExcelFiles.add(parcelablePDFFile);

                                    } else if (typeOfFile == FileType.TYPE_PPT.ordinal()) {
                                        listPptFiles.add(parcelablePDFFile);

                                    } else if (typeOfFile == FileType.TYPE_HWP.ordinal()) {
                                        listHwpFiles.add(parcelablePDFFile);

                                    } else {
                                        listOtherFiles.add(parcelablePDFFile);
                                    }
                                }

                            }
                        }
                    }
                } catch (Throwable t) {
                    CloseableKt.closeFinally(query, t);
                    throw t;
                }
            }

            try {
                CloseableKt.closeFinally(query, null);
            } catch (Exception e) {
                return null;
            }
            query.close();

            return CollectionsKt.arrayListOf(
                    new Pair(FileType.TYPE_ALL, listAllFiles),
                    new Pair(FileType.TYPE_PDF, listPdfFiles),
                    new Pair(FileType.TYPE_WORD, listWordFiles),
                    new Pair(FileType.TYPE_EXCEL, listExcelFiles),
                    new Pair(FileType.TYPE_PPT, listPptFiles),
                    new Pair(FileType.TYPE_HWP, listHwpFiles),
                    new Pair(FileType.TYPE_OTHER, listOtherFiles)
            );
        } catch (Exception e4) {
            return null;
        }
    }

    /**
     * Builds the list item from the file on disk, not from the cursor, so size and dates are read
     * at this moment.
     */
    @NotNull
    public final FileDocDto createListParcelables(@NotNull File baseFile, @NotNull Uri uri) {
        String size = "";
        long sizeOfFileByBit = 0L;
        if (baseFile.length() != -1) {
            try {
                sizeOfFileByBit = baseFile.length();
                // If formatting throws, size stays "" while sizeOfFileByBit already holds the byte
                // length.
                size = UtilsApp.INSTANCE.formatStorage(UtilsApp.INSTANCE.convertStorageSize(baseFile.length()));
            } catch (NumberFormatException localException) {
                localException.printStackTrace();
            }
        }
        int fileType = FileConstant.Companion.getInstance().getTypeOfFile(baseFile.getPath());
        String name = baseFile.getName();
        String path = baseFile.getPath();
        String uriString = uri.toString();

        // Date added, shown date and update time all come from lastModified. A file that is not
        // present yields 0.
        long dateAdd = baseFile.lastModified();
        String dateShow = UtilsApp.INSTANCE.formatDate(baseFile.lastModified());
        long updateTime = baseFile.lastModified();
        int icon = FileConstant.Companion.getInstance().loadMimeIcon(fileType);
        boolean isHidden = baseFile.isHidden();

        return new FileDocDto(path, name, fileType, null, size, dateAdd, sizeOfFileByBit, dateShow, false, uriString, isHidden, new DataIconParcelable(0, icon), updateTime, 264, null);
    }

    /**
     * Below API 29, this always uses the "external" volume. From API 29 on, it uses the combined
     * "external" URI when the primary volume is present; otherwise it uses whichever name the set
     * yields first. It returns null when no volume exists.
     */
    public @Nullable Uri getUrlUri() {
        if (Build.VERSION.SDK_INT < 29) return MediaStore.Files.getContentUri("external");
        Set<String> volumeNames = MediaStore.getExternalVolumeNames(MyApp.Companion.context());
        Uri uri = null;
        if (volumeNames.contains("external_primary")) {
            uri = MediaStore.Files.getContentUri("external");
        } else if (volumeNames.size() > 0) {
            uri = MediaStore.Files.getContentUri(volumeNames.iterator().next());
        }
        return uri;
    }


    /**
     * Runs synchronously and does not use the continuation. A null listing becomes an empty list,
     * so the result is never null.
     */
    @Nullable
    public final Object scanFile(@NotNull Continuation<? super ArrayList<Pair>> continuation) {

        ArrayList<Pair> listFile = listDocs();
        if (listFile == null) {
            listFile = new ArrayList();
        }
        // Both sort settings are read on each call. When no sort-by value is stored, ordinal 1 is
        // used here.
        int ordinal_Method = CommonSharedPreferences.Companion.getInstance().getInt("PRE_KEY_SORT_TYPE", 1);
        SortByType type = SortByType.SORT_BY_NAME;

        int ordinal = CommonSharedPreferences.Companion.getInstance().getInt("PRE_KEY_SORT_BY", 1);
        // A stored ordinal that matches no SortByType leaves the sort by name.
        if (ordinal != SortByType.SORT_BY_NAME.ordinal()) {
            if (ordinal == SortByType.SORT_BY_DATE.ordinal()) {
                type = SortByType.SORT_BY_DATE;
            } else if (ordinal == SortByType.SORT_BY_SIZE.ordinal()) {
                type = SortByType.SORT_BY_SIZE;
            } else if (ordinal == SortByType.SORT_BY_TYPE.ordinal()) {
                type = SortByType.SORT_BY_TYPE;
            } else if (ordinal == SortByType.SORT_BY_OTHER.ordinal()) {
                type = SortByType.SORT_BY_OTHER;
            }
        } else {
            type = SortByType.SORT_BY_NAME;
        }

        Iterator<Pair> it = listFile.iterator();
        while (it.hasNext()) {
            // Collections.sort is stable, so items that compare equal keep the newest-first order
            // from the query.
            Collections.sort((List) it.next().getSecond(), new SortListFiles(type, ordinal_Method));
        }
        return listFile;
    }

    @Nullable
    public final Object scanFileFolder(@NotNull Continuation<? super ArrayList<Pair>> continuation) {

        ArrayList<Pair> listFile = listDocs();
        if (listFile == null) {
            listFile = new ArrayList();
        }
        int ordinal_Method = CommonSharedPreferences.Companion.getInstance().getInt("PRE_KEY_SORT_TYPE", 1);
        SortByType enumByName = SortByType.SORT_BY_NAME;

        // When no sort-by value is stored, ordinal 0 is used here.
        int sortType = CommonSharedPreferences.Companion.getInstance().getInt("PRE_KEY_SORT_BY", 0);
        if (sortType != SortByType.SORT_BY_NAME.ordinal()) {
            if (sortType == SortByType.SORT_BY_DATE.ordinal()) {
                enumByName = SortByType.SORT_BY_DATE;
            } else if (sortType == SortByType.SORT_BY_SIZE.ordinal()) {
                enumByName = SortByType.SORT_BY_SIZE;
            } else if (sortType == SortByType.SORT_BY_TYPE.ordinal()) {
                enumByName = SortByType.SORT_BY_TYPE;
            } else if (sortType == SortByType.SORT_BY_OTHER.ordinal()) {
                enumByName = SortByType.SORT_BY_OTHER;
            }
        } else {
            enumByName = SortByType.SORT_BY_NAME;
        }

        Iterator<Pair> it = listFile.iterator();
        while (it.hasNext()) {
            Pair pair = it.next();
            List fileList1 = (List) pair.getSecond();
            Collections.sort(fileList1, new SortListFiles(enumByName, ordinal_Method));
        }
        return listFile;
    }

    @NotNull
    public final ArrayList<Pair> searchFile(@NotNull String query) {

        // A blank query drops the name filter, so all matching documents are returned and sorted.
        ArrayList<Pair> listFile = searchDocsFile(query);
        if (listFile == null) {
            listFile = new ArrayList();
        }
        int ordinal_Method = CommonSharedPreferences.Companion.getInstance().getInt("PRE_KEY_SORT_TYPE", 1);
        SortByType enumByName = SortByType.SORT_BY_NAME;
        int sortType = CommonSharedPreferences.Companion.getInstance().getInt("PRE_KEY_SORT_BY", 0);
        if (sortType != SortByType.SORT_BY_NAME.ordinal()) {
            if (sortType == SortByType.SORT_BY_DATE.ordinal()) {
                enumByName = SortByType.SORT_BY_DATE;
            } else if (sortType == SortByType.SORT_BY_SIZE.ordinal()) {
                enumByName = SortByType.SORT_BY_SIZE;
            } else if (sortType == SortByType.SORT_BY_TYPE.ordinal()) {
                enumByName = SortByType.SORT_BY_TYPE;
            } else if (sortType == SortByType.SORT_BY_OTHER.ordinal()) {
                enumByName = SortByType.SORT_BY_OTHER;
            }
        } else {
            enumByName = SortByType.SORT_BY_NAME;
        }

        Iterator<Pair> it = listFile.iterator();
        while (it.hasNext()) {
            Pair pair = it.next();
            List fileList1 = (List) pair.getSecond();
            Collections.sort(fileList1, new SortListFiles(enumByName, ordinal_Method));
        }
        return listFile;
    }

}
