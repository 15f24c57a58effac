/*
 * Serves as the JNI bridge to the native renderer. The static initializer makes sure the native
 * libraries and font manager are set up, unless ImageManager already reports them ready. It then
 * queries whether the library is the custom Skia build and whether it supports the font manager.
 * Both flags gate the paths callers take. The bitmap draw wrappers return -1 without calling
 * native code when custom Skia is absent. registerExFonts hands the native side those bundled
 * fonts that exist in the font cache.
 */
package com.fenvidor.android.common.imageutil.direct;

import android.util.Log;

import com.tf.common.font.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.util.NativeLibraryLoader;
import com.fenvidor.android.common.app.HWPApp;
import com.fenvidor.android.common.image.ImageManager;
import com.fenvidor.android.common.util.FontAssetCache;
import com.fenvidor.android.common.util.StorageFileUtils;

import java.io.File;
import java.util.ArrayList;

public class TFDirectRenderer {

    /**
     * This array and FONT_FAMILY_NAMES are matched by index, and one XITS file backs two families.
     */
    private static final String[] FONT_FILE_NAMES = {
        "HANSymbol.ttf", "LiberationSerif-Regular.ttf", "XITS-Regular.otf", "XITS-Regular.otf"
    };
    private static final String[] FONT_FAMILY_NAMES = {
        "Symbol", "Times New Roman", "MT Extra", "Cambria Math"
    };
    /**
     * Both flags are set by this class's static initializer and by ImageManager.initNative.
     */
    public static boolean usesCustomSkia = false;
    public static boolean supportsFontManager = false;

    public static int drawBitmapFile(int directPictureHandle, String binaryFileName, Object bitmap, int bounds_left, int bounds_top, int bounds_width, int bounds_height) {
        // -1 means nothing was drawn because custom Skia is not available.
        int drawResult = -1;
        if (usesCustomSkia) {
            drawResult = drawWithBitmapFile(directPictureHandle, binaryFileName, bitmap, bounds_left, bounds_top, bounds_width, bounds_height);
        }
        return drawResult;
    }

    public static int drawBitmapMemory(int directPictureHandle, byte data[], int dataLength, Object bitmap, int bounds_left, int bounds_top, int bounds_width, int bounds_height) {
        int drawResult = -1;
        if (usesCustomSkia) {
            drawResult = drawWithBitmapMemory(directPictureHandle, data, dataLength, bitmap, bounds_left, bounds_top, bounds_width, bounds_height);
        }
        return drawResult;
    }

    /**
     * As static synchronized methods, all native draws lock on the class, so only one runs at a
     * time.
     */
    public static native synchronized int drawWithFile(int directPictureHandle, String binaryFileName, Object canvas, int bounds_left, int bounds_top, int bounds_width, int bounds_height);

    public static native synchronized int drawWithMemory(int directPictureHandle, byte data[], int dataLength, Object canvas, int bounds_left, int bounds_top, int bounds_width, int bounds_height);

    private static native synchronized int drawWithBitmapFile(int directPictureHandle, String binaryFileName, Object bitmap, int bounds_left, int bounds_top, int bounds_width, int bounds_height);

    private static native synchronized int drawWithBitmapMemory(int directPictureHandle, byte data[], int dataLength, Object bitmap, int bounds_left, int bounds_top, int bounds_width, int bounds_height);

    public static native boolean JNIUsedCustomSkia();

    public static native boolean JNISupportedFontManager();

    public static native int setExFontsPaths(String fontFilePaths[], String fontFamilyNames[]);

    public static void registerExFonts() {
        String path = FontAssetCache.getCachePath();
        ArrayList filePathList = new ArrayList();
        ArrayList fontFamilyList = new ArrayList();
        // Only files that exist are added, and both lists grow together so they stay
        // index-aligned. For example, if only the XITS file exists, the same path appears twice
        // with the families MT Extra and Cambria Math.
        for (int i = 0; i < FONT_FILE_NAMES.length; i++) {
            File file = new File(path, FONT_FILE_NAMES[i]);
            if (file.exists()) {
                filePathList.add(file.getAbsolutePath());
                fontFamilyList.add(FONT_FAMILY_NAMES[i]);
            }
        }

        // When no font files exist, both arrays are empty.
        setExFontsPaths((String[]) filePathList.toArray(new String[filePathList.size()]), (String[]) fontFamilyList.toArray(new String[fontFamilyList.size()]));
    }

    static {
        try {
            // isNativeReady may itself attempt the load on its first call. If it still reports not
            // ready, the same library and font setup runs again here, this time with the
            // application context.
            if (!ImageManager.isNativeReady()) {
                Boolean lib_loaded = Boolean.TRUE;
                NativeLibraryLoader.loadVersionedLibrary("skia_tf", lib_loaded);
                NativeLibraryLoader.loadVersionedLibrary("tfexternal", lib_loaded);
                NativeLibraryLoader.loadVersionedLibrary("fontbase", lib_loaded);
                NativeLibraryLoader.loadVersionedLibrary("tffont2", lib_loaded);
                NativeLibraryLoader.loadVersionedLibrary("tfimage", lib_loaded);
                String fontStoragePath = (new StringBuilder(String.valueOf(StorageFileUtils.getFilesDirPath(HWPApp.applicationContext)))).append("/").toString();
                Log.d("TFDirectRenderer", (new StringBuilder("TFDirectRenderer fontStoragePath : ")).append(fontStoragePath).toString());
                if (AndroidFontExtracter.getInstance() == null) {
                    AndroidFontExtracter.setInstance(new AndroidFontExtracter(HWPApp.applicationContext));
                }
		        if(!AndroidFontManager.initialize(fontStoragePath)){
		        	AndroidFontManager.build(fontStoragePath);
		        	AndroidFontManager.initialize(fontStoragePath);
		        }
            }
            // The capability queries run whether loading was skipped or done here, and success
            // does not change ImageManager's state.
            try {
                usesCustomSkia = JNIUsedCustomSkia();
                supportsFontManager = JNISupportedFontManager();
                Log.e("JNI", (new StringBuilder(" libtfimage.so is new custom version..TFDirectRenderer.mIsJniUsedCustomSkia = ")).append(usesCustomSkia).toString());
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("JNI", " libtfimage.so is old version..");
                usesCustomSkia = false;
                supportsFontManager = false;
                // Marking the state failed makes isNativeReady return false from now on.
                ImageManager.setNativeLibLoaded(false);
            }
        } catch (Throwable e) {
            // After an UnsatisfiedLinkError only tfimage is loaded and the state is marked loaded,
            // but the capability flags keep their false defaults because the queries were skipped.
            // Other throwables are only printed and leave the state unchanged.
            if (e instanceof UnsatisfiedLinkError) {
                try {
                    System.loadLibrary("tfimage");
                    ImageManager.setNativeLibLoaded(true);
                } catch (Throwable t) {
                    t.printStackTrace();
                    ImageManager.setNativeLibLoaded(false);
                }
            }
            e.printStackTrace();
        }
    }
}
