/*
 * Prepares bundled fonts through an Android Context. Both extract overloads call
 * FontAssetCache.prepareAssetsFont, and fontSource is ignored. copyFontInfo copies the tfont.zip
 * asset into the given directory. One shared instance lives in a static field set through
 * setInstance.
 */
package com.tf.common.font;

import android.content.Context;

import com.fenvidor.android.common.util.FontAssetCache;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.tf.io.IoUtil;

public class AndroidFontExtracter {
  public static AndroidFontExtracter instance;
  private Context context;
  
  
  public void extract() {
    FontAssetCache.prepareAssetsFont(context);
  }
  
  public void extract(String fontSource) {
   FontAssetCache.prepareAssetsFont(context);
  }
  
  public AndroidFontExtracter(Context context) {
    this.context = context;
  }
  
  public static native void extracterFont(String aceFilePath);
  
  /**
   * Returns null until setInstance has been called.
   */
  public static AndroidFontExtracter getInstance() { return instance; }
  public static void setInstance(AndroidFontExtracter instance) { AndroidFontExtracter.instance = instance;}
  
  public void copyFontInfo(String path) {
    InputStream inputStream = null;
    FileOutputStream fOutputStream = null;
    try {
      
      inputStream = context.getAssets().open("tfont.zip");
      
      if (inputStream != null) {
        // path is a directory, and any tfont.zip already in it is overwritten.
        fOutputStream = new FileOutputStream(path + "/tfont.zip");
        IoUtil.copy(inputStream, fOutputStream);
        inputStream.close();
        fOutputStream.close();
        
      }
    } catch (IOException e) {
      // Errors are only printed, so the caller cannot tell that the copy failed.
      e.printStackTrace();
    } finally {
      // finally closes both streams on every path, including when the copy throws.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (fOutputStream != null) {
        try {
          fOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
