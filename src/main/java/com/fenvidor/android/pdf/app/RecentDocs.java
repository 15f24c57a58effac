/*
 * Loads the recent-document list from the default shared preferences and looks entries up by path.
 * Entries sit under numbered keys starting at 1 and are read in order until the first missing
 * number.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Enumeration;
import java.util.Vector;

public final class RecentDocs {
	public static RecentDocInfo findDocInfo(Vector<RecentDocInfo> vector, String str) {
		Enumeration elements = vector.elements();
		while (elements.hasMoreElements()) {
			RecentDocInfo recentDocInfo = (RecentDocInfo) elements.nextElement();
			// Paths match ignoring case. The first match in vector order is returned, and null
			// when nothing matches.
			if (recentDocInfo.path.equalsIgnoreCase(str)) {
				return recentDocInfo;
			}
		}
		return null;
	}

	public static Vector<RecentDocInfo> loadRecentDocs(Context context) {
		Vector<RecentDocInfo> docs = new Vector<RecentDocInfo>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int i = 1;
		while (true) {
			String key = "tfp_recent_doc_info_".concat(String.valueOf(i));
			// Numbering must have no gaps: if keys 1, 2 and 4 exist, loading stops at 3 and entry
			// 4 is never read.
			if (!prefs.contains(key)) {
				return docs;
			}
			docs.add(new RecentDocInfo(prefs.getString(key, "")));
			i++;
		}
	}
}
