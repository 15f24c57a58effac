/*
 * Wraps a native drawing library. The static block loads the library when the class initializes.
 * initializeData sets up native data before the flag manager, and finishData releases it.
 */
package com.lordedor.tfdrawing.sdk.engine;

import com.tf.common.util.NativeLibraryLoader;
import com.fenvidor.android.recognize.shape.ShapeAttributes;

public class TFDrawingSDKManager {

	static {

		try {
			NativeLibraryLoader.loadVersionedLibrary("TFDrawingSDK", Boolean.TRUE);
		} catch (UnsatisfiedLinkError ule) {
			// A load failure is only printed, so calling the native methods afterwards throws
			// UnsatisfiedLinkError.
			ule.printStackTrace();
		}
	}

	public static void initializeData() {
		initData();

		TFDrawingFlagManager.initialize();
	}

	public static void finishData() {

		freeData();
	}

	public native static void enableShapeRecognition(boolean enable);

	public native static boolean isShapeRecognitionEnabled();
	
	public native static int recognizeShape(Object[] samples, int sampleCount);

	public native static ShapeAttributes recognizeShape2(Object[] samples, int sampleCount);

	public native static void initData();

	public native static void freeData();
}
