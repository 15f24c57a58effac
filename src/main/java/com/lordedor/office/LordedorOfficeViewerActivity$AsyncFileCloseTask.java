package com.lordedor.office;

import android.os.AsyncTask;

/**
 * Runs closeFile off the UI thread; the progress and result callbacks do nothing.
 */
class LordedorOfficeViewerActivity$AsyncFileCloseTask extends
		AsyncTask<Void, Integer, Integer> {

	final LordedorOfficeViewerActivity activity;

	private LordedorOfficeViewerActivity$AsyncFileCloseTask(LordedorOfficeViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public Integer doInBackground(Void... file) {
		return activity.closeFile();
	}

	@Override
	public void onProgressUpdate(Integer... progress) {
	}

	@Override
	public void onPostExecute(Integer code) {
	}
}
