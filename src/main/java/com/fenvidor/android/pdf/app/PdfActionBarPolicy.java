/*
 * Action bar visibility policy for the PDF viewer that returns 0 for the save, save-as and PDF
 * export ids, null for the copy-paste and read-only-hidden lists, and an empty array for the share
 * list; the action bar manager goes to the base controller.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.common.app.ActionBarVisibilityController;
import com.fenvidor.android.common.widget.IActionbarManager;

public final class PdfActionBarPolicy extends ActionBarVisibilityController {
	@Override
	public final int getSaveID() {
		return 0;
	}

	@Override
	public final int getSaveAsID() {
		return 0;
	}

	@Override
	public final int getPdfExportID() {
		return 0;
	}

	@Override
	public final int[] getCopyPastList() {
		return null;
	}

	@Override
	public final int[] getReadOnlyInvisibleList() {
		return null;
	}

	@Override
	public final int[] getShareList() {
		return new int[0];
	}

	public PdfActionBarPolicy(IActionbarManager actionBar) {
		super(actionBar);
	}
}
