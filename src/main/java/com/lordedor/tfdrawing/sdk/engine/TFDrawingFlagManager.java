package com.lordedor.tfdrawing.sdk.engine;

/** Sets the drawing engine's recognition options once its data is initialized. */
final class TFDrawingFlagManager {

	private TFDrawingFlagManager() {
	}

	/** Turns shape recognition on: the engine's only job here is recognizing drawn shapes. */
	static void initialize() {
		TFDrawingSDKManager.enableShapeRecognition(true);
	}
}
