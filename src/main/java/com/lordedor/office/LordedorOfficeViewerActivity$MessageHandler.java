package com.lordedor.office;

import android.os.Handler;
import android.os.Message;

/**
 * Posts save-as and app-data events so the activity callbacks run on this handler's looper thread.
 */
class LordedorOfficeViewerActivity$MessageHandler extends Handler {
	private static final int MSG_SAVEAS_START = 1;
	private static final int MSG_SAVEAS_PROGRESS = 2;
	private static final int MSG_SAVEAS_DONE = 3;
	/**
	 * Values 4 and 5 must stay equal to the progress codes AsyncFileOpenTask handles.
	 */
	private static final int MSG_INSTALL_APPDATA_START = 4;
	private static final int MSG_INSTALL_APPDATA_DONE = 5;

	final LordedorOfficeViewerActivity activity;

	LordedorOfficeViewerActivity$MessageHandler(LordedorOfficeViewerActivity activity) {
		this.activity = activity;
	}

	public void saveAsStart(int total) {
		// arg1 carries the total, percentage or result code depending on what; install messages
		// carry no argument.
		Message msg = new Message();
		msg.what = MSG_SAVEAS_START;
		msg.arg1 = total;
		sendMessage(msg);
	}

	public void saveAsProgress(int percentage) {
		Message msg = new Message();
		msg.what = MSG_SAVEAS_PROGRESS;
		msg.arg1 = percentage;
		sendMessage(msg);
	}

	public void saveAsDone(int code) {
		Message msg = new Message();
		msg.what = MSG_SAVEAS_DONE;
		msg.arg1 = code;
		sendMessage(msg);
	}

	public void installAppDataStart() {
		Message msg = new Message();
		msg.what = MSG_INSTALL_APPDATA_START;
		sendMessage(msg);
	}
	
	public void installAppDataDone() {
		Message msg = new Message();
		msg.what = MSG_INSTALL_APPDATA_DONE;
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		// Unknown what values are ignored.
		switch (msg.what) {
		case MSG_SAVEAS_START:
			activity.onSaveAsStart(msg.arg1);
			break;
		case MSG_SAVEAS_PROGRESS:
			activity.onSaveAsProgress(msg.arg1);
			break;
		case MSG_SAVEAS_DONE:
			activity.onSaveAsDone(msg.arg1);
			break;
		case MSG_INSTALL_APPDATA_START:
			activity.onInstallAppDataStart();
			break;
		case MSG_INSTALL_APPDATA_DONE:
			activity.onInstallAppDataDone();
			break;
		}
	}

}
