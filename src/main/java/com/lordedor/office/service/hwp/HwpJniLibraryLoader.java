/*
 * Loads the native graphics library: the given name with a -18 suffix, or a fixed versioned
 * library when the name is empty.
 */
package com.lordedor.office.service.hwp;

import com.tf.common.util.NativeLibraryLoader;

public class HwpJniLibraryLoader {
    public static void load(String buildCustomSkiaLib) {
        if(!buildCustomSkiaLib.isEmpty()) {
            System.loadLibrary(buildCustomSkiaLib + "-18");
        } else {
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-19", Boolean.TRUE);
        }
    }
}
