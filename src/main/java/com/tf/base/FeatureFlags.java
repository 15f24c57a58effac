/*
 * Holds two process-wide switches, suppressed starting false and active starting true, each set
 * and read statically.
 */
package com.tf.base;

public final class FeatureFlags {
	public static void suppress(boolean b) {
		suppressed = b;
	}

	public static void activate(boolean b) {
		active = b;
	}

	public static boolean isSuppressed() {
		return suppressed;
	}

	public static boolean isActive() {
		return active;
	}

	private static boolean suppressed;

	private static boolean active = true;
}
