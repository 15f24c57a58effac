/*
 * Makes and reads back PNG thumbnails of the document an Activity has open. saveThumbnail and
 * saveThumbnailForPath resolve a local file path, ask a ThumbnailProvider for a bitmap, and store
 * it in one of two places. Board files go through saveBoardThumbnail into a content provider row
 * keyed by the intent's board id. Other files are written to a thumbnail.png in a per-document
 * cache folder, and a broadcast is sent. loadThumbnail reads that cached file back, downsampled.
 * init first scales the static thumbnail sizes by display density, once per process thanks to the
 * initialized flag, and then saves.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.common.api.ApiTask;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.util.DocumentUtil;
import com.tf.io.XFile;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.ThumbnailProvider;
import com.fenvidor.android.common.app.TFActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ThumbnailUtils
{
  private static boolean initialized = false;

  /**
   * Base sizes before density scaling; scaleForDensity overwrites them in place, so they hold
   * pixel values after the first init.
   */
  private static int thumbWidth = 493;
  private static int thumbHeight = 385;

  private static int smallWidth = thumbWidth / 4;
  private static int smallHeight = thumbHeight / 4;
  private static boolean debugEnabled = DebugLog.isDebugEnabled();

  /**
   * Picks a power-of-two inSampleSize from bounds already decoded into options. For 1000x800 with
   * a request of 100x100, the halves are 500x400. The factor goes to 2 (500>100 and 400>100), then
   * to 4 (250>100 and 200>100), and stops because 125>100 but 100>100 fails. The bitmap is decoded
   * at about 250x200, never smaller than the request.
   */
  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
  {
    int innWus = 1;

    final int height = options.outHeight;
    final int width = options.outWidth;

    if (height > reqHeight || width > reqWidth)
    {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // Calculate the largest innWus value that is a power of 2 and keeps both
      // height and width larger than the requested height and width.
      while ((halfHeight / innWus) > reqHeight && (halfWidth / innWus) > reqWidth)
      {
        innWus *= 2;
      }
    }
    return innWus;
  }

  /**
   * Returns null when no cached thumbnail exists, when a stream cannot be opened, or when decoding
   * fails; caught errors leave res null.
   */
  public static Bitmap loadThumbnail(Context context, Uri uri, final int dstSize)
  {
    ContentResolver resolver = context.getContentResolver();
    File thumbFile = new File(StorageFileUtils.getThumbnailCachePath(context, uri), "thumbnail.png");
    if (!thumbFile.exists())
      return null;

    Uri thumbUri = Uri.fromFile(thumbFile);
    InputStream is = null;

    Bitmap res = null;

    try
    {
      if ((is = resolver.openInputStream(thumbUri)) != null)
      {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass with inJustDecodeBounds only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeStream(is, null, options);
        is.close();
        int innWus;
        innWus = calculateInSampleSize(options, dstSize, dstSize);
        options.inSampleSize = innWus;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The stream is reopened because the bounds pass has already consumed the first one.
        if ((is = resolver.openInputStream(thumbUri)) != null)
        {
          res = BitmapFactory.decodeStream(is, null, options);
        }
        else
        {
          // The finally block still runs on these early returns and closes any open stream.
          return null;
        }
      }
      else
      {
        return null;
      }
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (is != null)
        {
          is.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return res;
  }

  public static File getThumbnailFile(Context ctx, Uri uri)
  {
    return new File(StorageFileUtils.getThumbnailCachePath(ctx, uri), "thumbnail.png");
  }

  /**
   * Runs once per process because of the initialized flag. With density 2.0, thumbWidth becomes
   * (493-8)*2 = 970 and thumbHeight (385-8)*2 = 754. smallWidth goes from 493/4 = 123 to 246, and
   * smallHeight from 96 to 192, with the float product truncated back to int.
   */
  private static void scaleForDensity(Activity ctx)
  {

    if (initialized)
    {
      return;
    }
    DisplayMetrics metri = new DisplayMetrics();
    ctx.getWindowManager().getDefaultDisplay().getMetrics(metri);
    float density = metri.density;
    thumbWidth = (int) (((float) (thumbWidth - 8)) * density);
    thumbHeight = (int) (((float) (thumbHeight - 8)) * density);
    smallWidth *= density;
    smallHeight *= density;
    if (debugEnabled)
      Log.i("ThumbnailUtils", "density : " + density);
    if (debugEnabled)
      Log.i("ThumbnailUtils", "W : " + thumbWidth + " , H : " + thumbHeight);
    initialized = true;
  }

  /**
   * Encodes at quality 100; PNG is lossless, so the quality value has no effect on the output.
   */
  private static byte[] toPngBytes(Bitmap bm)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] imageInput = baos.toByteArray();
    try
    {
      baos.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return imageInput;
  }

  /**
   * Acts only when the bitmap is non-null, the intent has isBoardFile set, and boardFileId is not
   * -1. The thumbnail is round-tripped through PNG bytes so it can be decoded again at a sample
   * size matched to the thumbnail_view_thumbnail_width dimension.
   */
  private static void saveBoardThumbnail(Activity act, Bitmap thumbnail)
  {
    Bitmap bm = thumbnail;
    if (bm == null)
      return;
    Intent inte = act.getIntent();
    if (inte == null)
      return;
    boolean isBoard = inte.getBooleanExtra("isBoardFile", false);
    if (!isBoard)
      return;
    int fileIndex = inte.getIntExtra("boardFileId", -1);
    if (fileIndex == -1)
    {
      return;
    }
    byte[] imageInput = toPngBytes(bm);
    // ResizeForBoard

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(imageInput, 0, imageInput.length, options);
    // Calculate inSampleSize
    int dstSize = (int) act.getResources().getDimension(R.dimen.thumbnail_view_thumbnail_width);
    options.inSampleSize = calculateInSampleSize(options, dstSize, dstSize);
    options.inJustDecodeBounds = false;
    Bitmap tempBitMap = BitmapFactory.decodeByteArray(imageInput, 0, imageInput.length, options);
    imageInput = toPngBytes(tempBitMap);
    if (imageInput != null)
    {
      try
      {
        // The provider URI is built once, from the application package name, and cached in
        // ThumbnailUriHolder for later calls.
        if (ThumbnailUriHolder.uri == null)
        {
          String uriStr;
          Context applicationContext = act.getApplicationContext();
          String packageName = applicationContext.getPackageName();
          uriStr = "content://" + packageName + "." + "board";
          ThumbnailUriHolder.uri = Uri.parse(String.format("%s/tf_boards/FILE_THUMBNAILS", uriStr));
        }
        Uri clipboardUri = ThumbnailUriHolder.uri;
        ContentResolver contentResolver = act.getContentResolver();
        String findboardId = "file_index" + "=" + "\"" + fileIndex + "\"" + " COLLATE NOCASE";
        Cursor cursor = contentResolver.query(clipboardUri, new String[]
        { "thumbnail" }, findboardId, null, null);
        // No matching row means insert. Exactly one row means update. With more than one row,
        // nothing is written.
        if (cursor == null || cursor.getCount() == 0)
        {
          ContentValues initialValues = new ContentValues();
          initialValues.put("file_index", fileIndex);
          initialValues.put("thumbnail", imageInput);
          contentResolver.insert(clipboardUri, initialValues);
        }
        else if (cursor.getCount() == 1)
        {
          ContentValues initialValues = new ContentValues();
          initialValues.put("thumbnail", imageInput);
          contentResolver.update(clipboardUri, initialValues, "file_index" + "=?",
              new String[]
              { String.valueOf(fileIndex) });
        }
        if (cursor != null)
        {
          cursor.close();
        }
      }
      catch (Exception e)
      {
      }
    }
    // Only the resized copy is recycled here; the caller's bitmap is left alone.
    tempBitMap.recycle();

  }

  public static void saveThumbnail(Activity act, ThumbnailProvider thumbnailable, int width, int height)
  {
    if (debugEnabled)
      Log.d("ThumbnailUtils", "start saveThumbnail");
    Intent inte = (Intent) act.getIntent();
    if (inte == null || inte.getData() == null)
      return;
    // The path comes first from the local_contenturi_realpath extra. Failing that, a TFActivity
    // supplies its document context path, returning early if it has no task. Otherwise the intent
    // data string is used, reduced to its scheme-specific part when it is a local path.
    String filepath = inte.getStringExtra("local_contenturi_realpath");
    if (filepath == null)
    {
      filepath = inte.getDataString();
      if (act instanceof TFActivity)
      {
        TFActivity activity = (TFActivity) act;
        ApiTask mTask = activity.getTask();
        if (mTask == null)
          return;
        DocumentContext ctx = DocumentContext.getContext(mTask);
        filepath = ctx.getFilePath();
      }
      else if (DocumentUtil.isLocalPath(filepath))
      {
        filepath = inte.getData().getSchemeSpecificPart();
      }

    }
    if (filepath == null)
      return;

    Uri uri = null;

    // Only local paths get a thumbnail; for any other path the method ends without drawing.
    if (DocumentUtil.isLocalPath(filepath))
    {
      uri = Uri.fromFile(new File(new XFile(filepath).getAbsolutePath()));
      if (debugEnabled)
        Log.d("ThumbnailUtils", "start thumbnailable.getThumbnail(ii)");
      Bitmap bm = thumbnailable.getThumbnail(width, height);
      if (debugEnabled)
        Log.d("ThumbnailUtils", "end thumbnailable.getThumbnail(ii)");
      if (bm == null)
        return;
      boolean isBoard = inte.getBooleanExtra("isBoardFile", false);

      if (isBoard == true)
      {
        saveBoardThumbnail(act, bm);
      }
      else
      {
        if (debugEnabled)
          Log.d("ThumbnailUtils", "start thumbnail write to file");
        try
        {
          String cachePath = StorageFileUtils.getThumbnailCachePath(act, uri);
          File f = new File(cachePath + "thumbnail.png");
          // The cache directory is created only when the file is missing; an existing file is
          // overwritten by the FileOutputStream.
          if (!f.exists())
          {
            StorageFileUtils.ensureDirectory(cachePath);
            f.createNewFile();
          }
          OutputStream stream;
          stream = new FileOutputStream(f);
          bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
          stream.close();

          bm.recycle();
          if (debugEnabled)
            Log.d("ThumbnailUtils", "end thumbnail write to file_path : " + f.getAbsolutePath());
          if (debugEnabled)
            Log.d("ThumbnailUtils", "end thumbnail write to file_result : " + f.exists());
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        // The broadcast carries a copy of the launching intent's extras. It is sent even if the
        // file write above threw IOException.
        Intent newInt = new Intent();
        if (inte.getExtras() != null)
          newInt.putExtras(inte.getExtras());

        newInt.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
        // With debug logging off, the broadcast is limited to this app's package; with it on, any
        // receiver can get it.
        if (debugEnabled == false)
        {
          newInt.setPackage(act.getPackageName());
        }
        act.sendBroadcast(newInt);
      }
    }

    if (debugEnabled)
      Log.d("ThumbnailUtils", "end saveThumbnail");
  }

  /**
   * Same flow as saveThumbnail, except the path is given by the caller and the provider is asked
   * for a width of 400 with the given height.
   */
  public static void saveThumbnailForPath(Activity act, ThumbnailProvider thumbnailable, String filepath, int width, int height)
  {
    if (debugEnabled)
      Log.d("ThumbnailUtils", "start saveThumbnail");
    Intent inte = (Intent) act.getIntent();
    if (inte == null || inte.getData() == null)
      return;

    Log.d("ThumbnailUtils", "Invalid File Path");
    // Null and empty paths both end the call before any bitmap is drawn.
    if (filepath == null || filepath.equals(""))
    {
      Log.d("ThumbnailUtils", "Invalid File Path");
      return;
    }
    Uri uri = null;
    if (DocumentUtil.isLocalPath(filepath))
    {
      uri = Uri.fromFile(new File(new XFile(filepath).getAbsolutePath()));
      if (debugEnabled)
      {
        Log.d("ThumbnailUtils", "start thumbnailable.getThumbnail(ii)");
      }
      Bitmap bm = thumbnailable.getThumbnail(400, height);
      if (debugEnabled)
      {
        Log.d("ThumbnailUtils", "end thumbnailable.getThumbnail(ii)");
      }

      if (bm == null)
        return;

      boolean isBoard = inte.getBooleanExtra("isBoardFile", false);
      if (isBoard == true)
      {
        saveBoardThumbnail(act, bm);
      }
      else
      {
        if (debugEnabled)
        {
          Log.d("ThumbnailUtils", "start thumbnail write to file");
        }
        try
        {
          String cachePath = StorageFileUtils.getThumbnailCachePath(act, uri);
          File f = new File(cachePath + "thumbnail.png");
          if (!f.exists())
          {
            StorageFileUtils.ensureDirectory(cachePath);
            f.createNewFile();
          }
          OutputStream stream;
          stream = new FileOutputStream(f);
          bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
          stream.close();

          bm.recycle();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }

        if (debugEnabled)
        {
          Log.d("ThumbnailUtils", "end thumbnail write to file");
        }

        Intent newInt = new Intent();
        if (inte.getExtras() != null)
        {
          newInt.putExtras(inte.getExtras());
        }
        newInt.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
        if (debugEnabled == false)
        {
          newInt.setPackage(act.getPackageName());
        }
        act.sendBroadcast(newInt);
      }
    }

    if (debugEnabled)
    {
      Log.d("ThumbnailUtils", "end saveThumbnail");
    }
  }

  /**
   * Must be called with an Activity that is also the ThumbnailProvider; sizes are scaled for
   * density before the first save.
   */
  public static void init(TFActivity act)
  {
    scaleForDensity(act);
    scaleForDensity(act);
    saveThumbnail(act, act, thumbWidth, thumbHeight);
  }

  private static ThreadLocal<byte[]> byteBuffer = new ThreadLocal<byte[]>();
}
