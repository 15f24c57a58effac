/*
 * Handles a button click for one of two dialogs, and the constructor used decides which. Case 0
 * dismisses the h_2 dialog and, if a MuPDFWidget was given, puts the document view into resize
 * mode for that widget on the given page. The other case sets mDefaultIsRtl on the d$d picker,
 * dismisses its AlertDialog and hands the format string picked on the wheel to the DocHolder.
 */
package com.dravetec.pdf.editor;

import android.app.AlertDialog;
import android.view.View;

import b.g.f.d$d;

import brmroii.appcompat.app.h_2;

import com.artifex.solib.MuPDFWidget;

import kankan.wheel.widget.WheelView;

public final class DocDialogClickListener implements View.OnClickListener {
	/**
	 * The page-view constructor sets this to 0 and the wheel constructor sets it to 1. onClick
	 * relies on it to know how to cast the four Object fields.
	 */
	public final int classId;
	public final Object primary;
	public final Object owner;
	public final Object secondary;
	public final View view;

    public DocDialogClickListener(DocMuPdfPageView view, h_2 owner, DocMuPdfPageView secondary, MuPDFWidget primary) {
        this.classId = 0;
        this.view = view;
        this.owner = owner;
        this.secondary = secondary;
        this.primary = primary;
    }

    public DocDialogClickListener(d$d primary, DocHolder owner, String[] secondary, WheelView view) {
        this.classId = 1;
        this.primary = primary;
        this.owner = owner;
        this.secondary = secondary;
        this.view = view;
    }

	@Override
	public final void onClick(View v) {
		switch (classId) {
		case 0:
			((h_2) owner).dismiss();
		DocPdfView docView = (DocPdfView)((DocMuPdfPageView)view).getDocView();
			MuPDFWidget choice = (MuPDFWidget) primary;
			if (choice != null)	{
			DocMuPdfPageView pageView = (DocMuPdfPageView) secondary;
				// One page fills every page slot, so the selection starts and ends on the widget's
				// own page while it is resized.
				docView.sigEditingWidget = choice;
				docView.sigEditingPage = pageView;
				docView.mResizingPage = pageView;
				docView.mSelectionEndPage = pageView;
				docView.mSelectionStartPage = pageView;
				docView.mResizingView.setVisibility(View.VISIBLE);
				docView.prepareResizing();
				docView.layoutResizingView(docView.mResizingRect.left, docView.mResizingRect.top, docView.mResizingRect.width(), docView.mResizingRect.height());
				docView.showHandles();
			}
			break;
		default:
        d$d picker = (d$d) primary;
        picker.mDefaultIsRtl = true;
        ((AlertDialog) picker.mAlgorithm).dismiss();
			WheelView wheel = (WheelView) view;
			int chosen = wheel.j();
			String formatStr = ((String[]) secondary)[chosen];
			DocHolder dh =  (DocHolder) owner;
            dh.onItemChosen(formatStr);
			break;
		}
	}
}
