/*
 * Holds an Android Context for font work. Both extract overloads call FontAssetCache.extractFonts
 * with that context, and copyFontInfo copies the bundled asset tfont.zip into a given directory.
 * One process-wide instance can be stored and fetched through the static accessors; it is null
 * until setInstance is called. A native extracterFont method is also declared, taking a TTF font
 * path.
 */
package com.fenvidor.android.ni;

import android.content.Context;

import com.fenvidor.android.common.util.FontAssetCache;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.tf.io.IoUtil;

public class AndroidFontExtracter {
    /**
     * Process-wide instance shared through getInstance and setInstance; nothing in this class
     * assigns it automatically.
     */
    public static AndroidFontExtracter instance;

    private Context mContext;

    public AndroidFontExtracter(Context context) {
        mContext = context;
    }

    public void extract() {
        FontAssetCache.extractFonts(mContext);
    }

    public void extract(String path) {
        FontAssetCache.extractFonts(mContext);
    }

    /**
     * Writes newPath + "/tfont.zip", replacing any file already there, so the directory must
     * already exist. Any IOException is printed and swallowed, so the caller gets no sign that the
     * copy failed. Both streams are closed in the finally block even when the copy stops partway.
     */
    public void copyFontInfo(String newPath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            if ((inputStream = mContext.getAssets().open("tfont.zip")) != null) {
                final FileOutputStream fileOutputStream2 = new FileOutputStream(newPath + "/tfont.zip");
                fileOutputStream = fileOutputStream2;
                IoUtil.copy(inputStream, fileOutputStream2);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex3) {
                    ex3.printStackTrace();
                }
            }
        }
    }

    public static native void extracterFont(String ttfFontPath);

    public static AndroidFontExtracter getInstance() {
        return instance;
    }

    public static void setInstance(AndroidFontExtracter instance) {
        AndroidFontExtracter.instance = instance;
    }

}
