/*
 * Path helpers that work on plain strings and java.io.File: one returns the text after the last
 * dot of the final '/'-separated segment, and the other decides whether a path can be written by
 * checking the path itself or its nearest existing directory ancestor.
 */
package com.fenvidor.android.common.service;

import java.io.File;

public final class FilePathUtil {
	public static String getFileExtension(String filePath) {
		String fullFilePath = filePath;

		if (fullFilePath == null)
			return null;

		int slashIndex = fullFilePath.lastIndexOf('/');
		String fileName = fullFilePath.substring(slashIndex + 1);

		if (fileName == null)
			return null;

		int dotIndex = fileName.lastIndexOf('.');
		// A dot at index 0 does not count, so ".nomedia" gives "", while "/a/b/report.tar.gz"
		// gives fileName "report.tar.gz", dotIndex 10, result "gz".
		if (dotIndex > 0)
			return fileName.substring(dotIndex + 1);
		else
			return "";
	}

	public static boolean canWritePath(String filePath) {
		boolean isAvailable = false;

		if (filePath == null)
			return isAvailable;

		if (filePath.length() == 0)
			return isAvailable;

		File parent = new File(filePath);

		if (parent.isDirectory() == true) {
			if (parent.canWrite() == true)
				isAvailable = true;
		}

		// For a path that is not a writable directory, such as "/sdcard/out/page.png" where "out"
		// does not exist yet, climbs to the first ancestor that is a directory and returns its
		// writability, or false if no ancestor is one.
		if (isAvailable == false) {
			parent = parent.getParentFile();
			while (parent != null) {
				if (parent.isDirectory() == true) {
					isAvailable = parent.canWrite();
					break;
				}
				parent = parent.getParentFile();
			}
		}

		return isAvailable;
	}
}
