/*
 * Stand-in for loading the office engines' native libraries (skia_tf_v, hancomgraphics-tf_v,
 * hancomofficeengine_v, …) through com.tf.common.util.NativeLibraryLoader, as a Robolectric shadow:
 * the class is instrumented, so its System.loadLibrary calls do nothing, and its static
 * initialiser (which makes the ~/.thinkfree folder for extracted libraries) is skipped.
 */
package com.tf.common.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeLibraryLoader.class)
public class ShadowNativeLibraryLoader {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
