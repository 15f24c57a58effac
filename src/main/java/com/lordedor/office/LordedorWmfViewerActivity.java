/*
 * Reuses the generic office viewer activity with ".wmf" as its file suffix.
 */
package com.lordedor.office;

public class LordedorWmfViewerActivity extends LordedorOfficeViewerActivity {

	@Override
	public String getSuffix() {
		return ".wmf";
	}
}
