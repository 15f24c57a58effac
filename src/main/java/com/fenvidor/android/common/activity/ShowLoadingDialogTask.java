/*
 * Shows the activity's loading dialog (id 1) unless the owning activity is absent or finishing.
 */
package com.fenvidor.android.common.activity;

final class ShowLoadingDialogTask implements Runnable {
	final FilePropertiesActivity activity;
	
	public ShowLoadingDialogTask(FilePropertiesActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		// The check keeps the dialog from opening on a screen that is already closing.
		if(FilePropertiesActivity.getOwner(this.activity) != null && !FilePropertiesActivity.getOwner(this.activity).isFinishing()) {
			this.activity.showDialog(1);
		}
	}
}
