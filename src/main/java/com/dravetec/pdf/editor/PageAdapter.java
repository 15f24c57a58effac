/*
 * Supplies page views for a document view, one per position from 0 to mPageCount minus one;
 * getView reuses a recycled view of the same page or builds a PDF or generic page view and makes
 * the document view its render listener.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Makes the page views of a document view. kind 2 = PDF pages. */
public class PageAdapter extends BaseAdapter {
    public static final int PDF_KIND = 2;

    private final Activity mActivity;
    private final NUIDocView mDocView;
    private final int mKind;
    public int mPageCount;

    public PageAdapter(Activity activity, NUIDocView docView, int kind) {
        mActivity = activity;
        mDocView = docView;
        mKind = kind;
    }

    @Override
    public int getCount() {
        // Zero until mPageCount is set, so the list starts empty.
        return mPageCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that shows another page is not rebound; a new view is built instead.
        if (convertView instanceof DocPageView && ((DocPageView) convertView).getPageNumber() == position) return convertView;
        DocPageView view = mKind == PDF_KIND
                ? new DocPdfPageView(mActivity, mDocView.getDoc(), position)
                : new DocPageView(mActivity, mDocView.getDoc(), position);
        view.setRenderListener(mDocView);
        return view;
    }
}
