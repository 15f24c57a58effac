/*
 * Turns a bitmap supplied by a subclass into a PNG file in the provider files directory and wraps
 * that file in a share chooser intent. Subclasses supply the image through createBitmap, and
 * createIntent writes it, recycles it and returns null when the write did not succeed. When the
 * feature flag is active, the file is shared as a content URI with read permission granted;
 * otherwise it is shared as a plain file URI.
 */
package com.fenvidor.android.show.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.tf.base.TFLog;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.show.ShowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BitmapShareAction
  extends ShowAction
{
  public BitmapShareAction(ShowActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  /**
   * Called once per createIntent, and the returned bitmap is recycled there afterwards, so it must
   * not be one that is still drawn or cached elsewhere.
   */
  public abstract Bitmap createBitmap(ShowActivity activity);
  
  public final Intent createIntent()
  {
    ShowActivity localShowActivity = getShowActivity();
    localShowActivity.getIntent();
    Bitmap localBitmap = createBitmap(localShowActivity);
    OutputStream localOutputStream = null;
    File localFile = null;
    boolean bool = false;
    try
    {
      long l = System.currentTimeMillis();
      String str = StorageFileUtils.getProviderFilesDirPath(localShowActivity);
      // The name is timestamped, for example image_1700000000000.png; no separator is added, so
      // the path is correct only if the directory string already ends with one.
      localFile = new File(str + "image_" + l + ".png");
      if (!localFile.exists())
      {
        StorageFileUtils.ensureDirectory(str);
        localFile.createNewFile();
      }
      localOutputStream = new FileOutputStream(localFile);
      // bool stays false on any caught exception or failed compress, and that makes the method
      // return null below.
      bool = localBitmap.compress(Bitmap.CompressFormat.PNG, 100, localOutputStream);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      TFLog.debug(TFLog.Category.SHOW, localFileNotFoundException.getMessage());
    }
    catch (IOException localIOException)
    {
      TFLog.debug(TFLog.Category.SHOW, localIOException.getMessage());
    }
    catch (NullPointerException localNullPointerException)
    {
      TFLog.debug(TFLog.Category.SHOW, localNullPointerException.getMessage());
    }
    finally
    {
      if (localOutputStream != null) {
        try
        {
          localOutputStream.close();
        }
        catch (IOException localIOException1)
        {
          TFLog.debug(TFLog.Category.SHOW, localIOException1.getMessage());
        }
      }
      // Recycled on every path, success or failure, so the bitmap is unusable once this method
      // returns.
      if (localBitmap != null) {
        localBitmap.recycle();
      }
    }
    if (!bool) {
      return null;
    }
    if (FeatureFlags.isActive())
    {
      Intent localIntent = IntentUtils.createShareChooserIntent(localShowActivity, "image/png", null, TFFileProvider.getUriForFile(localShowActivity, MediaPathUtils.getFilesDirName(localShowActivity), localFile));
      // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
      // the content URI.
      localIntent.addFlags(1);
      return localIntent;
    }
    return IntentUtils.createShareChooserIntent(localShowActivity, "image/png", null, Uri.fromFile(localFile));
  }
}
