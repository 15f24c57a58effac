/*
 * An action-bar visibility controller with no copy/paste, read-only-hidden or share item lists and
 * no save, save-as or PDF-export item ids: each list getter returns null and each id getter
 * returns 0.
 */
package com.lordedor.office;

import com.fenvidor.android.common.app.ActionBarVisibilityController;
import com.fenvidor.android.common.widget.IActionbarManager;

public class LordedorViewerActionController extends ActionBarVisibilityController {


	public LordedorViewerActionController(IActionbarManager manager) {
		super(manager);
	}

	@Override
	public int[] getCopyPastList() {
		return null;
	}

	@Override
	public int[] getReadOnlyInvisibleList() {
		return null;
	}

	@Override
	public int[] getShareList() {
		return null;
	}

	@Override
	public int getSaveID() {
		return 0;
	}

	@Override
	public int getSaveAsID() {
		return 0;
	}

	@Override
	public int getPdfExportID() {
		return 0;
	}

}
