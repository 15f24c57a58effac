/*
 * Detects text that starts with one of four localized threaded-comment prefixes, and gives a
 * default width of 120 dp in pixels.
 */
package com.fenvidor.android.calc.view.tab;

import android.content.res.Resources;

public final class ThreadCommentUtil {
	public static final String[] COMMENT_PREFIXES = new String[] { "[Threaded comment]", "[對話串註解]", "[スレッド化されたコメント]", "[线程批注]" };
	public static final String[] COMMENT_LABELS = new String[] { "Comment:\n    ", "註解:\n    ", "コメント:\n    ", "注释:\n    " };

	public static int getDefaultWidth(Resources res, int density) {
		// Example: a density of 2.0 gives 240.5, which truncates to 240.
		return (int) (res.getDisplayMetrics().density * 120.0F + 0.5F);
	}

	public static boolean isThreadedComment(String text) {
		String[] prefixes = COMMENT_PREFIXES;
		int count = prefixes.length;

		for (int i = 0; i < count; ++i) {
			String prefix = prefixes[i];
			if (text.startsWith(prefix)) {
				return true;
			}
		}

		return false;
	}

	public static int indexOfCommentPrefix(String text) {
		String[] prefixes = COMMENT_PREFIXES;
		int count = prefixes.length;

		int index = 0;
		for (int i = 0; i < count; ++i) {
			String prefix = prefixes[i];
			if (text.startsWith(prefix)) {
				return index;
			}
			++index;
		}

		// When no prefix matches, returns the prefix count, 4, which is one past the last valid
		// index.
		return index;
	}
}
