/*
 * Accepts only directories, and hidden ones only while the show-hidden-files preference is on; the
 * preference is read on every accept call, so a change applies without building a new filter.
 */
package com.fenvidor.android.manager.util;

import android.content.Context;

import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.file.ManagedFileFilter;
import com.fenvidor.android.manager.file.ManagedFile;

public final class DirectoryFilter
  implements ManagedFileFilter
{
  private Context context;
  
  public DirectoryFilter(Context paramContext)
  {
    this.context = paramContext;
  }
  
  @Override
  public final boolean accept(ManagedFile paramManagedFile)
  {
    boolean bool = FileManagerPrefs.getInstance(this.context).isShowHiddenFiles();
    return (paramManagedFile.isDirectory()) && ((bool) || (!paramManagedFile.isHidden()));
  }
}
