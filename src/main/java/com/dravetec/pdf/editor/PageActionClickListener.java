/*
 * Handles a click in one of two roles. In role 0 it dismisses the dialog, marks the page for
 * deletion in its DocPdfView, and calls O0 on the page's MuPDFDoc with the page number and the
 * widget. In any other role it turns the click into an item click on the list that holds the row.
 */
package com.dravetec.pdf.editor;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.artifex.solib.MuPDFDoc;
import com.artifex.solib.MuPDFWidget;
import com.dravetec.pdf.ChooseDocListItemView;

/**
 * classId 0 expects a DocPdfPageView anchor, an AppCompatDialog host and a MuPDFWidget extra. Any other
 * value expects ChooseDocListItemView anchor and host and an ImageButton extra.
 */
public final class PageActionClickListener implements View.OnClickListener {
	public final int classId;
	public final View anchorView;
	public final KeyEvent.Callback host;
	public final Object extra;

    public PageActionClickListener(View anchorView, KeyEvent.Callback host, Object extra, int id) {
        this.classId = id;
        this.anchorView = anchorView;
        this.host = host;
        this.extra = extra;
    }

	@Override
	public final void onClick(View v) {
		switch (classId) {
		case 0:
			((AppCompatDialog)host).dismiss();
			DocPdfPageView thePage = (DocPdfPageView) anchorView;
			DocPdfView docView = (DocPdfView)thePage.getDocView();
			docView.setDeletingPage(thePage);
        MuPDFDoc owner = (MuPDFDoc) thePage.getDoc();
            owner.O0(thePage.getPageNumber(), (MuPDFWidget) extra);
			break;
		default:
			// The host row's parent must be a ListView. The anchor row's item index gives the
			// position, and 1L is passed as the row id.
			AdapterView<?> listview = (ListView)((ChooseDocListItemView)host).getParent();
			int position = ((ChooseDocListItemView) anchorView).mItem.index;
            ImageButton anchor = (ImageButton) extra;
			listview.performItemClick(anchor, position, 1L);
			break;
		}
	}
}
