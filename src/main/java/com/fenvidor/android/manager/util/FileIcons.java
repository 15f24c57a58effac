/*
 * Maps a file name's extension to a drawable through the product format flag: values 1, 2, 4, 8
 * and 16 each pick a document-type icon, and any other value, including 0 or several bits
 * together, falls back to the generic ic_file_etc.
 */
package com.fenvidor.android.manager.util;

import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.R;

public final class FileIcons
{
  public static int getFileIconRes(String paramString)
  {
    switch (ProductUtils.getFormatFlags(StorageFileUtils.getFileExtension(paramString)))
    {
    default: 
      return R.drawable.ic_file_etc;
    case 1: 
      return R.drawable.ic_file_doc;
    case 2: 
      return R.drawable.ic_file_xls;
    case 4: 
      return R.drawable.ic_file_ppt;
    case 8: 
      return R.drawable.ic_file_pdf;
    case 16: 
      return R.drawable.ic_file_hwp;
    }
  }
}
