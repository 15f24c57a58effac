/*
 * Static helpers for the file manager screens: asking a cache service to process files, screen and
 * window geometry checks, a debounce for repeated taps, and the size-and-date text shown under a
 * list entry. The debounce keeps its state in static fields shared by every caller.
 */
package com.fenvidor.android.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import com.tf.base.DebugLog;
import com.fenvidor.android.bridge.wrapper.DebugWrapper;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.fenvidor.android.manager.file.ManagedFile;
import com.fenvidor.android.manager.file.VirtualLocalRootFile;

import java.util.ArrayList;
import java.util.Date;

public final class ManagerUtils
{
  private static String logTag = "ManagerUtils";
  /**
   * Time of the last accepted tap on the elapsedRealtime clock; 0 lets the first tap through.
   */
  private static long lastTapTime = 0L;
  private static boolean useLongInterval = false;
  
  /**
   * Does nothing for a null context or list; directories are dropped, and an empty list still
   * sends the first request with an empty path array.
   */
  public static final void startCacheService(Context context, ArrayList<ManagedFile> files)
  {
    if ((context == null) || (files == null)) {
      return;
    }
    ArrayList<String> localArrayList = new ArrayList<String>();
    for (ManagedFile localManagedFile : files) {
      if (!localManagedFile.isDirectory()) {
        localArrayList.add(localManagedFile.getPath());
      }
    }
    String[] arrayOfString = localArrayList.toArray(new String[localArrayList.size()]);
    // first one request with all paths, then one request per path
    Intent localIntent1 = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
    localIntent1.putExtra("PATH", arrayOfString);
    localIntent1.putExtra("TYPE", (byte)1);
    // Outside debug logging the intent is bound to this app's own package; with debug on it stays
    // implicit. Start failures are ignored.
    if (!DebugLog.isDebugEnabled()) {
      localIntent1.setPackage(context.getPackageName());
    }
    try
    {
      context.startService(localIntent1);
    }
    catch (Exception localException1) {}
    for (String str : localArrayList)
    {
      Intent localIntent2 = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
      localIntent2.putExtra("PATH", str);
      localIntent2.putExtra("TYPE", (byte)2);
      if (!DebugLog.isDebugEnabled()) {
        localIntent2.setPackage(context.getPackageName());
      }
      try
      {
        context.startService(localIntent2);
      }
      catch (Exception localException2) {}
    }
  }
  
  public static int getIconSizePx(Context context, int sizeDp)
  {
    // Scales a fixed 33 by display density and rounds to nearest: density 1.5 gives 49.5 plus 0.5,
    // so 50 px.
    return (int)(context.getResources().getDisplayMetrics().density * 33.0F + 0.5D);
  }
  
  public static int getStatusBarHeight(Context context)
  {
    Resources localResources = context.getResources();
    // getIdentifier returns 0 when the platform has no such dimension, and the height is then
    // reported as 0.
    int i = localResources.getIdentifier("status_bar_height", "dimen", "android");
    if (i > 0) {
      return localResources.getDimensionPixelSize(i);
    }
    return 0;
  }
  
  public static boolean isScreenReduced(Activity activity)
  {
    try
    {
      Point localPoint = getScreenSize(activity);
      Rect localRect = new Rect();
      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
      int i = getStatusBarHeight(activity);
      int j = localRect.width();
      int k = localRect.height();
      // The status bar height is added back to the frame: on a 1080x1920 screen with a 63 px bar,
      // a 1080x1857 frame is not reduced, a 900 px high one is.
      return (j < localPoint.x) || (k + i < localPoint.y);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return false;
  }
  
  public static boolean isWindowOffset(Activity activity)
  {
    View localView = activity.getWindow().getDecorView();
    Rect localRect = new Rect();
    localView.getWindowVisibleDisplayFrame(localRect);
    int i = getStatusBarHeight(activity);
    return (localRect.left != 0) || (localRect.top != i);
  }
  
  public static Point getScreenSize(Context context)
  {
    Resources localResources = context.getResources();
    return new Point(localResources.getDisplayMetrics().widthPixels, localResources.getDisplayMetrics().heightPixels);
  }
  
  public static void enableLongTapInterval()
  {
    useLongInterval = true;
  }
  
  /**
   * Returns true when a tap comes within 300 ms of the last accepted one, or 1000 ms after
   * enableLongTapInterval. With the last tap at 10000, a tap at 10200 is blocked and one at 10350
   * passes. In long mode a blocked tap also moves lastTapTime.
   */
  public static boolean checkPreventMultiTap()
  {
    int i = useLongInterval ? 1000 : 300;
    long l = SystemClock.elapsedRealtime();
    if (l - i > lastTapTime)
    {
      lastTapTime = l;
      useLongInterval = false;
      return false;
    }
    if (useLongInterval) {
      lastTapTime = l;
    }
    if (DebugWrapper.isDebuggable()) {
      Log.d(logTag, "checkPreventingMultiTap...");
    }
    return true;
  }
  
  public static void resetTapState()
  {
    lastTapTime = 0L;
    useLongInterval = false;
  }
  
  /**
   * Null gives the directory label alone; otherwise a directory label or formatted size, then the
   * modified time, as "1.2 MB, " followed by the date. A size of -1 leaves only the date.
   */
  public static String getFileDescription(Context context, ManagedFile file)
  {
    if (file == null) {
      return context.getString(R.string.directory);
    }
    String str;
    if (file.isDirectory()) {
      str = context.getString(R.string.directory);
    } else if (file.getSize() == -1L) {
      str = "";
    } else {
      str = Formatter.formatFileSize(context, file.getSize());
    }
    if (TextUtils.isEmpty(str)) {
      return DeviceUtils.formatDateTime(context, new Date(file.getLastModified()));
    }
    return str + ", " + DeviceUtils.formatDateTime(context, new Date(file.getLastModified()));
  }
  
  /**
   * Gives the same text as the ManagedFile version, except a virtual local root gets an empty
   * string and a folder-up entry gets its own label with no date.
   */
  public static String getFileDescription(Context context, FileItem item)
  {
    if (item == null) {
      return context.getString(R.string.directory);
    }
    ManagedFile localManagedFile = item.file;
    if ((localManagedFile instanceof VirtualLocalRootFile)) {
      return "";
    }
    String str = "";
    if (localManagedFile.isDirectory())
    {
      if ((item instanceof FolderUpItem)) {
        return context.getString(R.string.up_directory_des);
      }
      str = context.getString(R.string.directory);
    }
    else if (item.file.getSize() != -1L)
    {
      str = Formatter.formatFileSize(context, item.file.getSize());
    }
    if (TextUtils.isEmpty(str)) {
      return DeviceUtils.formatDateTime(context, new Date(item.file.getLastModified()));
    }
    return str + ", " + DeviceUtils.formatDateTime(context, new Date(item.file.getLastModified()));
  }
}
