/*
 * Checks for running editor processes of this app family by matching the suffix after the last
 * colon in each running process name. isEditorProcessRunning tries four names in order through
 * checkProcessRunning and stops at the first hit. getProcessPid looks up the pid for the one case
 * that kills its process.
 */
package com.fenvidor.android.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public final class ProcessUtils {
	private static String packagePrefix = "com.fenvidor.android";

	public static boolean isEditorProcessRunning(final Context context) {
		boolean isRunning = false;

		isRunning = checkProcessRunning(context, "txt");
		if (!isRunning) {
			isRunning = checkProcessRunning(context, "calc");
		}
		if (!isRunning) {
			isRunning = checkProcessRunning(context, "show");
		}
		if (!isRunning) {
			isRunning = checkProcessRunning(context, "write");
		}

		return isRunning;
	}

	public static boolean checkProcessRunning(final Context context, final String processName) {
		String lowerPName = processName.toLowerCase();
		String processStr = null;

		// Every name but "tfp" gets "droid" appended, so "calc" matches a process ending in
		// ":calcdroid".
		if (lowerPName.equals("tfp")) {
			processStr = lowerPName;
		} else {
			processStr = lowerPName + "droid";
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();

		for (RunningAppProcessInfo rai : list) {
			if (rai.processName.contains(packagePrefix)) {

				int sepIdx = rai.processName.lastIndexOf(":");
				// With no colon, lastIndexOf gives -1, so the whole process name is compared.
				String word = rai.processName.substring(sepIdx + 1);

				if (word.equals(processStr)) {
					// A matching "txt" process is killed and reported as not running, so "txt"
					// never makes isEditorProcessRunning true.
					if (lowerPName.equals("txt")) {
						android.os.Process.killProcess(getProcessPid(context, rai.processName));

						return false;
					} else {
						return true;
					}
				}
			}
		}

		return false;
	}

	private static int getProcessPid(final Context context, final String pName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();

		for (RunningAppProcessInfo rai : list) {
			if (rai.processName.equals(pName)) {
				return rai.pid;
			}
		}

		// Returns 0 when no running process has exactly that name.
		return 0;
	}
}
