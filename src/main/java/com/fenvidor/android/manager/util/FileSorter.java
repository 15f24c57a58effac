/*
 * Supplies the comparators the file list sorts with, selected by index 0 to 3 for name, date, size
 * and format, in the same order as the labels from getSortNames. Every comparator puts a
 * FolderUpItem entry first and directories ahead of files; they differ only in how two entries of
 * the same kind are ordered.
 */
package com.fenvidor.android.manager.util;

import android.content.Context;

import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FolderUpItem;

import java.text.Collator;
import java.util.Comparator;

public final class FileSorter
{
  private static String[] sortNames;
  private static final Comparator<FileItem> dateComparator;
  private static final Comparator<FileItem> formatComparator;
  private static final Comparator<FileItem> sizeComparator;
  
  static
  {
    // Orders by last-modified time ascending, so the oldest entry of each kind comes first; equal
    // times compare as 0.
    dateComparator = new Comparator<FileItem>()
    {
      @Override
      public final int compare(FileItem first, FileItem second)
      {
        if ((first instanceof FolderUpItem)) {
          return -1;
        }
        if ((second instanceof FolderUpItem)) {
          return 1;
        }
        boolean bool1 = first.file.isDirectory();
        boolean bool2 = second.file.isDirectory();
        if (bool1 == bool2)
        {
          long l1 = first.file.getLastModified();
          long l2 = second.file.getLastModified();
          if (l1 == l2) {
            return 0;
          }
          if (l1 < l2) {
            return -1;
          }
          return 1;
        }
        return bool1 ? -1 : 1;
      }
    };
    // Two directories compare by lowercased name, two files by size, smallest first: sizes 2048
    // and 512 put the 512-byte file first.
    sizeComparator = new Comparator<FileItem>()
    {
      @Override
      public final int compare(FileItem first, FileItem second)
      {
        if ((first instanceof FolderUpItem)) {
          return -1;
        }
        if ((second instanceof FolderUpItem)) {
          return 1;
        }
        boolean bool1 = first.file.isDirectory();
        boolean bool2 = second.file.isDirectory();
        if ((bool1) && (bool2)) {
          return first.file.getName().toLowerCase().compareTo(second.file.getName().toLowerCase());
        }
        long l1;
        long l2;
        if ((!bool1) && (!bool2))
        {
          l1 = first.file.getSize();
          l2 = second.file.getSize();
          if (l1 == l2) {
            return 0;
          }
          if (l1 < l2) {
            return -1;
          }
          return 1;
        }
        return bool1 ? -1 : 1;
      }
    };
    // Directories only ever reach the final name comparison; for files, report.PDF and a.doc
    // compare pdf against doc, so a.doc comes first.
    formatComparator = new Comparator<FileItem>()
    {
      @Override
      public final int compare(FileItem first, FileItem second)
      {
        if ((first instanceof FolderUpItem)) {
          return -1;
        }
        if ((second instanceof FolderUpItem)) {
          return 1;
        }
        boolean bool1 = first.file.isDirectory();
        boolean bool2 = second.file.isDirectory();
        // This branch is entered unless both are directories; a mixed pair returns here, and two
        // directories skip the extension step.
        if ((!bool1) || (!bool2))
        {
          if ((bool1) || (bool2)) {
            return bool1 ? -1 : 1;
          }
          // two files: by extension first, then by name
          int i = StorageFileUtils.getFileExtension(first.file.getName()).toLowerCase().compareTo(StorageFileUtils.getFileExtension(second.file.getName()).toLowerCase());
          if (i != 0) {
            return i;
          }
        }
        return first.file.getName().toLowerCase().compareTo(second.file.getName().toLowerCase());
      }
    };
  }
  
  /**
   * Throws IllegalArgumentException for any index outside 0 to 3; indexes 1 to 3 return shared
   * instances, while 0 builds a new comparator on each call.
   */
  public static Comparator<FileItem> getComparator(int sortBy)
  {
    switch (sortBy)
    {
    default: 
      throw new IllegalArgumentException("unknown sortby : " + sortBy);
    case 0: 
      return new Comparator<FileItem>()
      {
        // The locale collator is made lazily on first compare and kept for this comparator
        // instance, giving locale-aware rather than plain code-point name order.
        private Collator collator;
        
        @Override
        public final int compare(FileItem first, FileItem second)
        {
          if ((first instanceof FolderUpItem)) {
            return -1;
          }
          if ((second instanceof FolderUpItem)) {
            return 1;
          }
          boolean bool1 = first.file.isDirectory();
          boolean bool2 = second.file.isDirectory();
          if (bool1 == bool2)
          {
            if (this.collator == null) {
              this.collator = Collator.getInstance();
            }
            return this.collator.compare(first.file.getName(), second.file.getName());
          }
          return bool1 ? -1 : 1;
        }
      };
    case 1: 
      return dateComparator;
    case 2: 
      return sizeComparator;
    case 3: 
      return formatComparator;
    }
  }
  
  /**
   * Builds a new four-label array under the class lock on every call and returns it; the entries
   * line up with the getComparator indexes.
   */
  public static String[] getSortNames(Context context)
  {
    String[] arrayOfString;
    synchronized (FileSorter.class)
    {
      sortNames = new String[4];
      sortNames[0] = context.getString(R.string.sortby_name);
      sortNames[1] = context.getString(R.string.sortby_date);
      sortNames[2] = context.getString(R.string.sortby_size);
      sortNames[3] = context.getString(R.string.sortby_format);
      arrayOfString = sortNames;
    }
    return arrayOfString;
  }
}
