/*
 * Filters a listing by document type: hidden entries drop out unless showHidden is set, any
 * remaining directory passes, and files pass by comparing their extension's format flag to
 * filterType.
 */
package com.fenvidor.android.manager.util;

import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.file.ManagedFileFilter;
import com.fenvidor.android.manager.file.ManagedFile;

import java.util.Locale;

public final class FileTypeFilter
  implements ManagedFileFilter
{
  public int filterType = 0;
  public boolean showHidden = false;
  
  public FileTypeFilter(boolean paramBoolean)
  {
    this.showHidden = paramBoolean;
  }
  
  @Override
  public final boolean accept(ManagedFile paramManagedFile)
  {
    if ((!this.showHidden) && (paramManagedFile.isHidden())) {
      return false;
    }
    if (paramManagedFile.isDirectory()) {
      return true;
    }
    // The extension is lowercased in the US locale and trimmed before lookup, so "PDF " and "pdf"
    // give the same flag.
    int i = ProductUtils.getFormatFlags(StorageFileUtils.getFileExtension(paramManagedFile.getName()).toLowerCase(Locale.US).trim());
    int j = this.filterType;
    // type 0 accepts every supported format, types 1 to 5 a single format flag
    switch (j)
    {
    case 0: 
      // 0x1f is 1|2|4|8|16, so any of the five flags passes and 0 fails.
      return (i & 0x1f) != 0;
    case 1: 
      return i == 1;
    case 2: 
      return i == 2;
    case 3: 
      return i == 4;
    case 4: 
      return i == 8;
    case 5: 
      return i == 16;
    default: 
      return false;
    }
  }
}
