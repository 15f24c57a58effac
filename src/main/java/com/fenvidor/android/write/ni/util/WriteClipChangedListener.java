/*
 * Listens for primary clipboard changes. When the new clip's label lacks the write clipboard
 * prefix, it deletes the cached HTML, image and text clip files, so makeClipData no longer
 * rebuilds a clip from them. Clips carrying the prefix leave the files untouched.
 */
package com.fenvidor.android.write.ni.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.io.File;

public class WriteClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {
	private static final String TAG = "WriteClipChangedListener";
	private AbstractWriteActivity activity;

	public WriteClipChangedListener(AbstractWriteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPrimaryClipChanged() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();

		// A missing clip, description or label ends the handler early and keeps the cached files.
		if (clip == null)
			return;

		ClipDescription description = clip.getDescription();
		if (description == null)
			return;

		CharSequence label = description.getLabel();
		if (label == null)
			return;

		boolean isMyClipboardData = false;
		// This is a prefix match only, so a write-clipboard clip from any document or process
		// counts as internal.
		isMyClipboardData = WriteClipboardUtils.isWriteClipboard(label);

		if (!isMyClipboardData) {
			// 내부에서 복사된 Clipboard 데이터가 아닐 경우, clipData를 삭제한다.
			File htmlClipFile = new File(WriteClipboardUtils.getClipHtmlPath(activity));
			File imageClipFile = new File(WriteClipboardUtils.getClipImagePath(activity));
			File textClipFile = new File(WriteClipboardUtils.getClipTextPath(activity));

			if (htmlClipFile.exists()) {
				boolean isDeleted = htmlClipFile.delete();
				if (!isDeleted) {
					// A failed delete is only logged, and the other files are still tried.
					Log.w(TAG, "Failed to delete html clip data.");
				}
			}
			if (imageClipFile.exists()) {
				boolean isDeleted = imageClipFile.delete();
				if (!isDeleted) {
					Log.w(TAG, "Failed to delete image clip data.");
				}
			}
			if (textClipFile.exists()) {
				boolean isDeleted = textClipFile.delete();
				if (!isDeleted) {
					Log.w(TAG, "Failed to delete text clip data.");
				}
			}

			if (htmlClipFile.exists() || imageClipFile.exists() || textClipFile.exists()) {
				// clip file 삭제 실패.
			}
		}
	}
}
