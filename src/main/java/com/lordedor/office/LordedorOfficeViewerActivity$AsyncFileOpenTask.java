package com.lordedor.office;

import android.os.AsyncTask;
import android.util.Log;

import com.fenvidor.android.common.util.DeviceUtils;

/**
 * Opens the file off the UI thread, holding the wake lock and the spinner from onPreExecute to
 * onPostExecute.
 */
class LordedorOfficeViewerActivity$AsyncFileOpenTask extends
		AsyncTask<Void, Integer, Integer> {

	final LordedorOfficeViewerActivity activity;

	LordedorOfficeViewerActivity$AsyncFileOpenTask(LordedorOfficeViewerActivity activity) {
		this.activity = activity;
	}
	 
	@Override
	public Integer doInBackground(Void... file) {
		return activity.openFile(this);
	}

	@Override
	public void onProgressUpdate(Integer... progress) {
		// Codes 4 and 5 match MSG_INSTALL_APPDATA_START and _DONE in MessageHandler; other codes
		// are ignored.
		if (progress.length == 0) return;

		// 4: install app data start, 5: install app data done
		switch (progress[0]) {
		case 4:
			activity.onInstallAppDataStart();
			break;
		case 5:
			activity.onInstallAppDataDone();
			break;
		}
	}

	@Override
	public void onPreExecute() {
		DeviceUtils.acquireWakeLock(activity.mWakeLock);
		
		activity.setProgressBarIndeterminateVisibility(true);
	}

	@Override
	public void onPostExecute(Integer code) {
		if(Constants.DEBUG) {
			Log.d("LordedorViewerActivity", "AsyncFileOpenTask.onPostExecute");
		}

		activity.mResult = code;
		activity.updateOpenResult();
		activity.mFileOpenTask = null;
		DeviceUtils.releaseWakeLock(activity.mWakeLock);

		activity.setProgressBarIndeterminateVisibility(false);
	}
	
	/**
	 * publishProgress is protected; this lets openFile report progress.
	 */
	public void sendMessage(int msg) {
		publishProgress(msg);
	}
}
