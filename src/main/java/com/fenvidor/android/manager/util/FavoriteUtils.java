/*
 * Keeps a favorites list in a content provider table with name, file_path, file_size and
 * modify_date columns, and reads it back as FileItem rows for display. Reading drops rows whose
 * file no longer exists. Adding and removing match rows by exact path, and a rename rewrites
 * either one row or a whole subtree of paths. Writes are followed by notifyChange on the same
 * favorites URI so observers reload, and add and remove report through one shared toast.
 */
package com.fenvidor.android.manager.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.Toast;

import com.fenvidor.android.common.provider.RecentFilesProvider;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class FavoriteUtils
{
  /**
   * A single toast is reused by showToast, so a new message replaces the text of the one on screen
   * instead of queueing another.
   */
  private static Toast toast;
  
  /**
   * Provider failures are swallowed, so the caller gets whatever was collected before the
   * exception, possibly an empty list; the result is never null.
   */
  public static ArrayList<FileItem> getFavorites(Context context)
  {
    Uri localUri = RecentFilesProvider.getFavoriteContentUri(context);
    ArrayList<FileItem> localArrayList = new ArrayList<FileItem>();
    ArrayList<Integer> localArrayList2 = new ArrayList<Integer>();
    try
    {
      Cursor localCursor = context.getContentResolver().query(localUri, null, null, null, null);
      if (localCursor != null)
      {
        int j = localCursor.getColumnIndexOrThrow("_id");
        int k = localCursor.getColumnIndexOrThrow("name");
        int m = localCursor.getColumnIndexOrThrow("file_path");
        int n = localCursor.getColumnIndexOrThrow("file_size");
        int i1 = localCursor.getColumnIndexOrThrow("modify_date");
        for (int i = 0; i < localCursor.getCount(); i++)
        {
          localCursor.moveToPosition(i);
          String str = localCursor.getString(m);
          int i2 = localCursor.getInt(j);
          LocalFile localLocalFile = new LocalFile(str);
          // Existence is checked on disk through LocalFile, so a favorite whose file was deleted
          // or moved by any means drops out on the next read.
          if (!localLocalFile.exists())
          {
            // entries of files that no longer exist are deleted below
            localArrayList2.add(Integer.valueOf(i2));
          }
          else
          {
            str = localCursor.getString(k);
            long l1 = localCursor.getLong(n);
            long l2 = localCursor.getLong(i1);
            FileItem localFileItem = new FileItem();
            localFileItem.id = i2;
            localFileItem.file = localLocalFile;
            localFileItem.name = str;
            localFileItem.parentPath = localLocalFile.getParent();
            if (localFileItem.file.isDirectory())
            {
              localFileItem.iconResId = R.drawable.ic_folder;
              localFileItem.modifiedTime = l2;
              // Folders are inserted at the front, so all folders come before files; folders end
              // up in the reverse of cursor order while files keep it, and folders carry no size.
              localArrayList.add(0, localFileItem);
            }
            else
            {
              // The icon comes from the stored name's extension, not from the path on disk.
              localFileItem.iconResId = FileIcons.getFileIconRes(str);
              localFileItem.size = l1;
              localFileItem.modifiedTime = l2;
              localArrayList.add(localFileItem);
            }
          }
        }
        localCursor.close();
      }
      Iterator<Integer> localIterator = localArrayList2.iterator();
      while (localIterator.hasNext())
      {
        // One delete runs per stale id, each matching the quoted _id value.
        String str = "_id=\"" + String.valueOf(localIterator.next().intValue()) + "\"";
        context.getContentResolver().delete(localUri, str, null);
      }
    }
    catch (Exception localException) {}
    return localArrayList;
  }
  
  public static boolean isFavorite(Context context, ManagedFile file)
  {
    return isFavoritePath(context, file.getPath());
  }
  
  /**
   * Stores the file's current name, path, size and modified time; a failed insert is ignored and
   * the confirmation toast still shows.
   */
  public static void addFavorite(Context context, ManagedFile file)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("name", file.getName());
    localContentValues.put("file_path", file.getPath());
    localContentValues.put("file_size", Long.valueOf(file.getSize()));
    localContentValues.put("modify_date", Long.valueOf(file.getLastModified()));
    try
    {
      context.getContentResolver().insert(RecentFilesProvider.getFavoriteContentUri(context), localContentValues);
      context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteContentUri(context), null);
    }
    catch (Exception localException) {}
    showToast(context, context.getString(R.string.msg_add_favorite));
  }
  
  /**
   * Answers whether any favorite row has exactly this path; any exception yields false.
   */
  private static boolean isFavoritePath(Context context, String path)
  {
    boolean bool = false;
    try
    {
      Cursor localCursor = context.getContentResolver().query(RecentFilesProvider.getFavoriteContentUri(context), null, "file_path=?", new String[] { path }, null);
      boolean bool2 = localCursor != null;
      if (localCursor.getCount() != 0) {
        bool = true;
      }
      bool &= bool2;
      localCursor.close();
    }
    catch (Exception localException) {}
    return bool;
  }
  
  /**
   * Only favorites held as LocalFile change. When isDirectory is false, only the row with the
   * exact old path is rewritten. When it is true, every row under the old path is rewritten.
   */
  public static void renameFavorite(Context context, ManagedFile oldFile, ManagedFile newFile, boolean isDirectory)
  {
    // A single file must already be a favorite to be rewritten; a directory skips that check
    // because favorites may sit below it even when the folder itself is not one.
    if ((!isDirectory && !isFavorite(context, oldFile)) || (!(oldFile instanceof LocalFile))) {
      return;
    }
    if (!isDirectory)
    {
      String str1 = oldFile.getPath();
      String str2 = newFile.getPath();
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("file_path", str2);
      localContentValues.put("name", newFile.getName());
      localContentValues.put("file_size", Long.valueOf(newFile.getSize()));
      localContentValues.put("modify_date", Long.valueOf(newFile.getLastModified()));
      // Size and date come from newFile, and observers are notified only when a row actually
      // changed.
      if (context.getContentResolver().update(RecentFilesProvider.getFavoriteContentUri(context), localContentValues, "file_path=?", new String[] { str1 }) > 0) {
        context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteContentUri(context), null);
      }
      return;
    }
    // every favorite at or under the old path is moved to the new one
    SparseArray<ContentValues> localSparseArray = new SparseArray<ContentValues>();
    String str1 = oldFile.getPath();
    String str2 = newFile.getPath();
    // LIKE with a trailing % also catches siblings that share the prefix, such as /a/bc when
    // renaming /a/b, and paths whose own _ or % act as wildcards; the check below drops those.
    Cursor localCursor = context.getContentResolver().query(RecentFilesProvider.getFavoriteContentUri(context), null, "file_path LIKE ?", new String[] { str1 + "%" }, null);
    if (localCursor != null)
    {
      int i = localCursor.getColumnIndex("_id");
      int j = localCursor.getColumnIndex("file_path");
      for (int k = 0; k < localCursor.getCount(); k++)
      {
        localCursor.moveToPosition(k);
        int m = localCursor.getInt(i);
        String str = localCursor.getString(j);
        // Keeps the folder itself and paths that continue with a slash, so only true descendants
        // are rewritten.
        if ((!str.equals(str1)) && (!str.startsWith(str1 + "/"))) {
          continue;
        }
        // Swaps the old prefix for the new one: with old /sdcard/docs and new /sdcard/papers,
        // /sdcard/docs/a/x.pdf becomes /sdcard/papers/a/x.pdf.
        str = str2 + str.substring(str1.length());
        // Name, size and date are read from the renamed path on disk, so the rename must already
        // have happened for them to be current.
        File localFile = new File(str);
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("file_path", str);
        localContentValues.put("name", localFile.getName());
        localContentValues.put("file_size", Long.valueOf(localFile.length()));
        localContentValues.put("modify_date", Long.valueOf(localFile.lastModified()));
        // Updates are held keyed by _id and applied only after the cursor is closed.
        localSparseArray.put(m, localContentValues);
      }
      localCursor.close();
    }
    for (int k = 0; k < localSparseArray.size(); k++)
    {
      int i = localSparseArray.keyAt(k);
      ContentValues localContentValues = localSparseArray.valueAt(k);
      String str = "_id=\"" + String.valueOf(i) + "\"";
      context.getContentResolver().update(RecentFilesProvider.getFavoriteContentUri(context), localContentValues, str, null);
    }
    // Notifies once after all updates, even when no row matched.
    context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteContentUri(context), null);
  }
  
  /**
   * Deletes every row with exactly this path, so favorites under a folder are left as they are; a
   * failed delete is ignored.
   */
  public static void removeFavorite(Context context, ManagedFile file, boolean ignored, boolean withToast)
  {
    String[] arrayOfString = { file.getPath() };
    try
    {
      context.getContentResolver().delete(RecentFilesProvider.getFavoriteContentUri(context), "file_path=?", arrayOfString);
      context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteContentUri(context), null);
    }
    catch (Exception localException) {}
    // withToast only decides whether the confirmation toast appears.
    if (withToast) {
      showToast(context, context.getString(R.string.msg_remove_favorite));
    }
  }
  
  private static void showToast(Context context, String message)
  {
    Toast localToast = toast;
    if (localToast == null) {
      // Duration 0 is Toast.LENGTH_SHORT; later calls only change the text of this same toast.
      toast = Toast.makeText(context, message, 0);
    } else {
      localToast.setText(message);
    }
    toast.show();
  }
}
