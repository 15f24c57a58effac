package com.tf.common.imageutil.mf;

public final class MetaPictureUtil {
	// Logging is disabled.
	public static void log(final String tag, final String msg) {
	}
}
