package com.fenvidor.android.common.activity;

final class FilePropertiesActivity$1 implements Runnable {
	final FilePropertiesActivity activity;
	
	public FilePropertiesActivity$1(FilePropertiesActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		if(FilePropertiesActivity.getOwner(this.activity) != null && !FilePropertiesActivity.getOwner(this.activity).isFinishing()) {
			this.activity.showDialog(1);
		}
	}
}
