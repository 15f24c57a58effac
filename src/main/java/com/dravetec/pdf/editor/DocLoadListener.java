/*
 * Resets a document view once, on the session's first selection change. It unregisters itself,
 * scrolls the document and page list to the top and shows page 0. Then it sets the reflow width in
 * reflow mode, or otherwise a scale. Layout completions refresh the view; other session events are
 * ignored.
 */
package com.dravetec.pdf.editor;

public final class DocLoadListener implements SODocSession.SODocSessionLoadListener {
    public final NUIDocView view;

    public DocLoadListener(NUIDocView view) {
        this.view = view;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDocComplete() {
    }

    @Override
    public final void onError(int result) {
    }

    @Override
    public final void onLayoutCompleted() {
        this.view.onLayoutChanged();
    }

    @Override
    public final void onPageLoad(int pageNum) {
    }

    @Override
    public final void onSelectionChanged() {
        // Removing itself first makes this reset run only once per registration.
        this.view.mSession.removeLoadListener(this);
        this.view.getDocView().scrollTo(this.view.getDocView().getScrollX(), 0);
        if (this.view.usePagesView())
            this.view.mDocPageListView.scrollTo(this.view.mDocPageListView.getScrollX(), 0);
        this.view.setCurrentPage(0);
        if (this.view.getDocView().getReflowMode()) {
            this.view.getDocView().setReflowWidth();
            this.view.getDocView().onScaleEnd(null);
        } else {
            float f;
            // The scale is 1.0 unless the pages view is in use and its list is visible. In that
            // case it is the resource percentage over 100, e.g. a value of 80 gives 0.8.
            if (!this.view.usePagesView()) {
                f = 1.0F;
            } else if (this.view.isPageListVisible()) {
                f = this.view.getResources().getInteger(R.integer.sodk_editor_page_width_percentage);
                f /= 100.0F;
            } else {
                f = 1.0F;
            }
            this.view.getDocView().setScale(f);
            this.view.getDocView().scaleChildren();
        }
        if (this.view.usePagesView())
            this.view.mDocPageListView.fitToColumns();
        this.view.layoutNow();
    }
}
