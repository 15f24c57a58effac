/*
 * Ends background loading of file properties on the activity: hides the progress dialog, then
 * refreshes the list.
 */
package com.fenvidor.android.common.activity;

final class FinishLoadingTask implements Runnable {
	final FilePropertiesActivity activity;
	
	public FinishLoadingTask(FilePropertiesActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		FilePropertiesActivity.dismissProgressDialog(this.activity);
		FilePropertiesActivity.refreshList(this.activity);
	}
}
