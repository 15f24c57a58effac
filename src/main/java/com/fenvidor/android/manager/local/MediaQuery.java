/*
 * Builds and runs media store queries over the external files table. getSelection turns a media
 * category into a SQL selection that matches file extensions under the storage roots, and caches
 * each string in a static field until clearCache. queryFiles runs a selection and keeps the files
 * that exist and are not directories. It also filters hidden files by preference and deletes media
 * store rows whose files are gone. countMatches uses queryFiles only for its count.
 */
package com.fenvidor.android.manager.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.RootProvider;
import com.fenvidor.android.manager.file.DirectoryFile;

import java.io.File;
import java.util.ArrayList;

public final class MediaQuery {
    
    /**
     * Cached selections, one per category, built on first request. They stay in use until
     * clearCache runs, so a change to the roots or to the extension lists takes effect only after
     * clearCache.
     */
    public static String allSelection;
    public static String audioSelection;
    public static String documentSelection;
    public static String imageSelection;
    public static String videoSelection;
    public static String archiveSelection;
    
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");

    /**
     * Runs the full query without a cancel signal, so as a side effect it also deletes stale rows.
     */
    public static final int countMatches(Context context, String selection) {
        ArrayList<File> success = queryFiles(context, selection, null);
        return success.size();
    }
    
    /**
     * Categories 0 to 5 map to extension flags 31, 1, 2, 4, 8 and 16. Any other value returns
     * null, which a ContentResolver query treats as no filter.
     */
    public static final String getSelection(Context context, int mediaType) {
        switch (mediaType) {
        case 0:
            // 31 combines all extension flags (1 | 2 | 4 | 8 | 16)
            if (allSelection == null) {
                allSelection = buildSelection(context, ProductUtils.getExtensionsByFlag(31));
            }
            return allSelection;
        case 1:
            if (audioSelection == null) {
                audioSelection = buildSelection(context, ProductUtils.getExtensionsByFlag(1));
            }
            return audioSelection;
        case 2:
            if (documentSelection == null) {
                documentSelection = buildSelection(context, ProductUtils.getExtensionsByFlag(2));
            }
            return documentSelection;
        case 3:
            if (imageSelection == null) {
                imageSelection = buildSelection(context, ProductUtils.getExtensionsByFlag(4));
            }
            return imageSelection;
        case 4:
            if (videoSelection == null) {
                videoSelection = buildSelection(context, ProductUtils.getExtensionsByFlag(8));
            }
            return videoSelection;
        case 5:
            if (archiveSelection == null) {
                archiveSelection = buildSelection(context, ProductUtils.getExtensionsByFlag(16));
            }
            return archiveSelection;
        default:
            return null;
        }
    }
    
    public static void clearCache() {
        allSelection = null;
        audioSelection = null;
        documentSelection = null;
        imageSelection = null;
        videoSelection = null;
        archiveSelection = null;
    }
    
    /**
     * Produces "(extension terms) AND (root terms)", each side an OR list of LIKE tests on the
     * _data path column. For extensions {mp3, ogg} and one root /storage/a the result is "(_data
     * LIKE '%.mp3' OR _data LIKE '%.ogg') AND (_data LIKE '/storage/a%')". An empty array leaves
     * an empty pair of parentheses on its side.
     */
    private static String buildSelection(Context context, String[] result) {
        // The root is cast to DirectoryFile; its direct children become the path prefixes.
        File[] roots = ((DirectoryFile) RootProvider.getRoot(context)).listFiles();
        StringBuffer extCondition;
        int size;
        int i;
        StringBuffer pathCondition= new StringBuffer();

        size = result.length;
        extCondition = new StringBuffer();
        for(i = 0; i < size; ++i)
        {
            if (extCondition.length() > 0)
                extCondition.append(" OR ");
            extCondition.append("_data LIKE '%.");
            extCondition.append(result[i]);
            extCondition.append("'");
        }

        size = roots.length;
        for(i = 0; i < size; ++i)
        {
           if (pathCondition.length() > 0)
               pathCondition.append(" OR ");
           pathCondition.append("_data LIKE '");
           pathCondition.append(roots[i].getPath());
           pathCondition.append("%'");
        }
        
        return new StringBuffer("(").append(extCondition).append(") AND (").append(pathCondition).append(")").toString();
    }
    
    /**
     * Returns the files for the selection that exist and are not directories. cancelSignal may be
     * null, in which case every row is read.
     */
    public final static ArrayList<File> queryFiles(Context context, String selection, CancelSignal cancelSignal) {
        ArrayList<File> fileList = new ArrayList<File>();
        ArrayList<Integer> notFoundIds = new ArrayList<Integer>();

        ContentResolver cr = context.getContentResolver();
        // No projection or sort order is passed, so all columns come back in the provider's
        // default order.
        Cursor cursor = cr.query(filesUri, null, selection, null, null);

        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            int id = cursor.getInt(idColumn);
            String path = cursor.getString(dataColumn);
            File file = new File(path);
            boolean isFileShow = true;
            // A missing file is recorded for deletion from the media store and is never returned.
            if(!file.exists())
            {
                notFoundIds.add(id);
                isFileShow = false;
            }
            else
            {
                // Hidden files are kept only when the show-hidden preference is on.
                if(!FileManagerPrefs.getInstance(context).isShowHiddenFiles() && StorageFileUtils.isHiddenFile(file))
                    isFileShow = false;
            }
            
            if (isFileShow && !file.isDirectory()) {
                fileList.add(file);
                if (cancelSignal != null && cancelSignal.isCancelled()) {
                    break;
                }
            }
            
            // Checked after every row so that a cancelled task stops early. Files already
            // collected are still returned, and ids already recorded are still deleted.
            if (cancelSignal != null && cancelSignal.isCancelled()) {
                break;
            }
        }
        cursor.close();
        
        // drop media store entries whose files no longer exist
        for(Integer id : notFoundIds)
        {
            String where = new StringBuilder().append(MediaStore.Files.FileColumns._ID)
                                              .append("=\"")
                                              .append(String.valueOf(id.intValue()))
                                              .append("\"")
                                              .toString();
            cr.delete(filesUri, where, null);
        }

        return fileList;
    }
}
