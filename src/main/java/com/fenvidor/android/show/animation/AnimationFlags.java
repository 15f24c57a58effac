/*
 * Keeps process-wide static state: a table of boolean flags keyed by int, and a cached answer to
 * whether the versioned native library loads.
 */
package com.fenvidor.android.show.animation;

import android.util.SparseBooleanArray;

import com.tf.common.util.NativeLibraryLoader;

public final class AnimationFlags
{
  private static SparseBooleanArray flags = new SparseBooleanArray();
  private static Boolean useCSlideShow;
  
  public static void set(int key, boolean value)
  {
    flags.put(key, value);
  }
  
  public static boolean useCSlideShow()
  {
    // The first call tries the load; success or any Throwable fixes the cached answer for every
    // later call.
    if (useCSlideShow == null)
    {
      try
      {
        NativeLibraryLoader.loadVersionedLibrary("AndroidExport", Boolean.valueOf(true));
        useCSlideShow = Boolean.valueOf(true);
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
        useCSlideShow = Boolean.valueOf(false);
      }
    }
    return useCSlideShow.booleanValue();
  }
  
  public static boolean get(int key)
  {
    return flags.get(key);
  }
  
  public static boolean isUnset(int key)
  {
    // get returns false for a missing key, so this tells an unset flag apart from one set to
    // false.
    return flags.indexOfKey(key) < 0;
  }
}
