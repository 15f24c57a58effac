/*
 * Applies the value picked on a wheel to a target that id selects. Id 1 sets the selection's font
 * name from EditFont, id 0 sets the ink line thickness on the DocPdfView, and any other id sets
 * the selection's font size.
 */
package com.dravetec.pdf.editor;

import com.artifex.solib.SODoc;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

public final class EditFontWheelListener implements d {
	public final int id;
	public final Object target;

	public EditFontWheelListener(Object target, int id) {
		this.id = id;
		this.target = target;
	}

	@Override
	public void a(WheelView view) {
	}

	@Override
	public void b(WheelView view) {
		switch (id) {
		case 1:
			EditFont editor = ((EditFont)target);
			String fontName = editor.fontNames[editor.fontWheel.j()];
			((SODoc)editor.doc).setSelectionFontName(fontName);
			break;
		default:
			int selectedIdx = ((EditFont)target).sizeWheel.j();
			String sizeString = EditFont.fontSizes[selectedIdx];
			// The last three characters are dropped before parsing, so a 5-character entry keeps
			// its first 2. Each fontSizes entry must therefore be digits followed by exactly three
			// more characters, or parseInt throws.
			String numeric = sizeString.substring(0, sizeString.length() - 3);
			int fontSize = Integer.parseInt(numeric);
			((SODoc) ((EditFont)target).doc).setSelectionFontSize((float) fontSize);
			break;
		case 0:
			selectedIdx = view.j();
			float inkLineThickness = LineTypeDialog.values[selectedIdx];
			InkThicknessTarget lambda = (InkThicknessTarget)target;
			DocPdfView dv = (DocPdfView) lambda.docView;
			dv.setInkLineThickness(inkLineThickness);
			break;
		}
		
	}
}
