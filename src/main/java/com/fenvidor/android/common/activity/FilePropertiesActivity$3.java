package com.fenvidor.android.common.activity;

final class FilePropertiesActivity$3 implements Runnable {
	final FilePropertiesActivity activity;
	
	public FilePropertiesActivity$3(FilePropertiesActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		FilePropertiesActivity.dismissProgressDialog(this.activity);
		FilePropertiesActivity.refreshList(this.activity);
	}
}
