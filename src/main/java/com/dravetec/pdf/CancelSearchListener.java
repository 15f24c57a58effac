/*
 * Dialog button listener that cancels the current search on the document shown by the progress
 * handler's doc view.
 */
package com.dravetec.pdf;

import android.content.DialogInterface;

public final class CancelSearchListener implements DialogInterface.OnClickListener {
	public final ProgressHandler handler;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.handler.docView.getDoc().cancelSearch();
	}
	public CancelSearchListener(ProgressHandler h) {
		this.handler = h;
	}
}
