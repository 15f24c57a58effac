/*
 * Lists vfat mount points by scanning /proc/mounts line by line, skipping firmware mounts.
 */
package com.fenvidor.android.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MountUtils {
	private static Boolean mountCheckFlag;

	public static long getZeroValue() {
		return 0;
	}

	public static List<String> getVfatMountPoints() {
		List<String> out = new ArrayList<String>();

		final File procFile = new File("/proc/mounts");
		BufferedReader bufferedReader;
		try {
			bufferedReader = new BufferedReader(new FileReader(procFile));

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				String[] fields = line.split("\\s+");
				// Fields are device, mount point, then type: "/dev/block/x /mnt/sd vfat rw 0 0"
				// adds "/mnt/sd", and lines with fewer than three fields are skipped.
				if (fields.length > 2 && "vfat".equalsIgnoreCase(fields[2])) {
					String pathString = fields[1];

					if (!"/firmware".equalsIgnoreCase(pathString) && !pathString.startsWith("/system/etc/firmware")) {
						out.add(pathString);
					}
				}
			}

			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out;
	}
}
