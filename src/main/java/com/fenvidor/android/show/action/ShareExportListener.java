package com.fenvidor.android.show.action;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fenvidor.android.common.concurrent.AsyncTaskBase;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.show.ShowActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Follows an export started from the share menu (SlideImageExportTask): shows its progress in the
 * action's progress dialog and, when it is done, sends what it wrote: the PDF file (type 32), the
 * zip of slide images (type 8) or the slide images (type 16). Written from ShareAction.
 */
final class ShareExportListener extends AsyncTaskBase<Integer, Object> {
	private final ShareAction action;
	private final int exportType;
	private final String path;
	private final String name;

	ShareExportListener(ShareAction action, int exportType, String path, String name, byte unused) {
		this.action = action;
		this.exportType = exportType;
		this.path = path;
		this.name = name;
	}

	@Override
	public void onPreExecute() {
		action.progressDialog.setProgress(0);
		action.progressDialog.show();
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		// values: rendered index, first page, last page
		if (values != null && values.length > 2) {
			action.progressDialog.setMax(values[2] - values[1] + 1);
			action.progressDialog.setProgress(values[0] + 1);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onPostExecute(Object result) {
		action.progressDialog.dismiss();
		ShowActivity activity = action.getShowActivity();
		Intent intent = null;
		if (result instanceof Throwable) {
			Toast.makeText(activity, String.valueOf(((Throwable) result).getMessage()), Toast.LENGTH_SHORT).show();
			return;
		}
		if (result instanceof String || result instanceof File) {
			File file = result instanceof File ? (File) result : new File((String) result);
			intent = IntentUtils.createShareIntent(activity, Uri.fromFile(file), name != null ? name : file.getName());
		} else if (result instanceof ArrayList) {
			intent = IntentUtils.createShareMultipleIntent(activity, (ArrayList<Uri>) result,
					new File(path).getName(), exportType == 16 ? "image/png" : "*/*");
		}
		if (intent != null) {
			IntentUtils.startActivitySafely(activity, intent);
		}
	}

	@Override
	public void onCancelled() {
		action.progressDialog.dismiss();
	}
}
