/*
 * Wraps a native call that modifies Android Bitmaps, run only when the native library loaded and
 * the OS release string is "4.3". canApplyJNIPatchToBitmap tries the call once on a 100 by 100
 * test bitmap and caches the outcome in tested.
 */
package com.syveza.rasterizer;

import android.graphics.Bitmap;
import android.os.Build;

public class SkiaUtils
{
    /**
     * Used to indicate this process' abilities to perform a succesful patching
     * operation on created bitmaps
     */
    enum canPatch
    {
        UNKNOWN, OK, FAIL;
    }

    private static boolean libraryOK;
    private static canPatch tested;

    static
    {
        try
        {
            System.loadLibrary("swi_skiaModifier");
            libraryOK = true;
        }
        catch (Throwable t)
        {
            // A load failure is only logged; libraryOK stays false, so modifyBitmap returns false
            // without touching native code.
            t.printStackTrace();
        }
        tested = canPatch.UNKNOWN;
    }

    private SkiaUtils()
    {
        // Utility class, should never be instanciated.
    }

    static private native boolean jniModifyBitmap(Object bitmap);

    static public boolean modifyBitmap(Bitmap bitmap)
    {
        // compareTo gives 0 only for exactly "4.3", so "4.3.1" or "4.4" returns false.
        if (libraryOK && Build.VERSION.RELEASE.compareTo("4.3") == 0)
            return jniModifyBitmap(bitmap);
        return false;
    }

    static public boolean canApplyJNIPatchToBitmap()
    {
        // Only the first call creates a test bitmap; later calls return the cached OK or FAIL.
        if (tested == canPatch.UNKNOWN)
            tested = modifyBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) ? canPatch.OK : canPatch.FAIL;
        return tested == canPatch.OK;
    }

}
