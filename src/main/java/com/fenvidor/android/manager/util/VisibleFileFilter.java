/*
 * Passes every entry, file or folder, except hidden ones while the show-hidden-files preference is
 * off; the preference is read on each call. Only LocalFile arguments work, since any other
 * ManagedFile fails the cast with ClassCastException.
 */
package com.fenvidor.android.manager.util;

import android.content.Context;

import com.fenvidor.android.manager.FileManagerPrefs;
import com.fenvidor.android.manager.file.ManagedFileFilter;
import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;

public final class VisibleFileFilter
  implements ManagedFileFilter
{
  private Context context;
  
  public VisibleFileFilter(Context paramContext)
  {
    this.context = paramContext;
  }
  
  @Override
  public final boolean accept(ManagedFile paramManagedFile)
  {
    LocalFile localLocalFile = (LocalFile)paramManagedFile;
    return (FileManagerPrefs.getInstance(this.context).isShowHiddenFiles()) || (!localLocalFile.isHidden());
  }
}
