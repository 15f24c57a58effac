/*
 * Scheduled runnable that shows the search progress dialog for an NUIDocView, but only if the
 * search it was scheduled for is still running.
 */
package com.dravetec.pdf;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sysafen.pdf.nomanland.reader.R;
import com.dravetec.pdf.editor.NUIDocView;

public final class ProgressHandler implements Runnable {
	public final NUIDocView docView;
	public final int searchId;
	@Override
	public final void run() {
		// This flag is cleared before any check, so it is reset whether or not the dialog appears.
		this.docView.mProgressIsScheduled = false;
		// Each search started by SearchHandler case 0 increments mSearchCounter, so a runnable
		// left over from an earlier search fails this test and shows nothing.
		if(this.docView.mIsSearching &&
			this.searchId == this.docView.mSearchCounter &&
			this.docView.getDoc() != null)
		{
			// The dialog is created once and reused for later searches.
			if (this.docView.mSearchProgressDialog == null)
				this.docView.mSearchProgressDialog = new ProgressDialog(this.docView.getContext(), R.style.sodk_editor_alert_dialog_style);
			this.docView.mSearchProgressDialog.setMessage(this.docView.getResources().getString(R.string.sodk_editor_searching) + "...");
			// The dialog cannot be dismissed by the back button; only its Cancel button, through
			// CancelSearchListener, stops the search.
			this.docView.mSearchProgressDialog.setCancelable(false);
			this.docView.mSearchProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.docView.getResources().getString(R.string.sodk_editor_cancel), new CancelSearchListener(this));
			this.docView.mSearchProgressDialog.show();
		}
	}
	public ProgressHandler(NUIDocView docView, int searchId) {
		this.docView = docView;
		this.searchId = searchId;
	}
}
