/*
 * Handles the viewer's find bar. Listener callbacks record the keyword and the match-case and
 * whole-word flags, and onNext starts a worker thread that runs CalcFindRunnable. That runnable
 * searches with findInWorkbook, findInCurrentSheet or findFromSelection, then calls postResult,
 * which queues this object's run on the UI thread. run either scrolls to and highlights the match
 * or shows a no-matches toast. The worker field allows only one search at a time. closed tracks
 * whether the bar has been closed, and running tracks whether the next search continues from the
 * last hit.
 */
package com.fenvidor.android.calc;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.SheetSelection;
import com.fenvidor.android.calc.util.CalcUtils;
import com.fenvidor.android.calc.view.BookView;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.widget.OnCheckedChangeListener;
import com.fenvidor.android.common.widget.OnCloseListener;
import com.fenvidor.android.common.widget.OnConfirmListener;
import com.fenvidor.android.common.widget.OnKeywordChangeListener;
import com.fenvidor.android.common.widget.OnNextListener;

public final class CalcFindHandler implements OnConfirmListener, OnKeywordChangeListener, OnNextListener,
        OnCloseListener, OnCheckedChangeListener, Runnable {

    public final void setHighlight(boolean visible) {
        activity.getBookView().setCellSelectionVisible(visible);
    }

    public final void setReplaceAll(boolean replaceAll) {
        this.replaceAllMode = replaceAll;
    }

    @Override
    public void run() {

        // If the bar was closed during the search, the result is dropped. worker is still cleared
        // so that a later onNext can start again.
        if (closed) {
            worker = null;
            return;
        }

        if (found) {
            BookView bookView = activity.getBookView();

            SheetSelection sel = bookView.activeSheet.getSelection();
            
            bookView.setShapeTrackerTarget(null);

            // Scrolls so that the active cell, now the match, is in view.
            bookView.adjustScroll(sel.getActiveRow(), sel.getActiveCol(), false);
            
            // With running set, the next search continues from the current selection instead of
            // restarting at the view's top-left cell.
            running = true;
            
            CVMutableEvent evt = CVMutableEvent.obtain(activity, "selction", null, null);
            activity.propertyChange(evt);
            
            setHighlight(true);
        }
        else {
            // With no match, running is reset, so the next search restarts from the view's
            // top-left cell.
            running = false;
            setHighlight(false);
            activity.showToast(activity.getString(R.string.msg_no_matches), false);
        }
        worker = null;
    }

    @Override
    public final void onConfirm() {
        CalcViewerActivity.confirmSearch();
    }

    public final void stopSearch() {
        running = false;
    }

    /**
     * Called from the worker thread. found is written here and read by run on the UI thread.
     */
    public final void postResult(boolean found) {
        this.found = found;
        activity.runOnUiThread(this);
    }

    @Override
    public final void onClose() {

        // Setting closed makes a pending run discard its result, and clearing running makes the
        // next search restart.
        closed = true;
        running = false;

        activity.getBookView().requestFocus();
    }

    @Override
    public final void onNext() {

        // Ignored when there is no keyword or while a worker thread is still active.
        if (keyword == null || worker != null) {
            return;
        }

        closed = false;

        worker = new Thread(new CalcFindRunnable(this));
        worker.start();
    }

    @Override
    public final void onKeywordChange(final CharSequence keyword) {
        // Empty text is stored as null, which makes onNext do nothing.
        this.keyword = keyword.length() > 0 ? keyword.toString() : null;
    }

    @Override
    public final void onReplaceKeywordChange(CharSequence replaceKeyword) {

    }

    @Override
    public final void onChangeChecked(int index, boolean checked) {

        // Index 0 is match case and index 1 is whole words; other indexes are ignored.
        if (index == 0) {
            matchCase = checked;
        }

        else if (index == 1) {
            wholeWords = checked;
        }
    }

    /**
     * Walks sheets from index 0 and stops at the first sheet where findNext reports a hit. A hit
     * on the active sheet returns true. A hit on another sheet makes that sheet active and returns
     * false; for example, with sheet 0 active and the only match on sheet 2, sheet 2 is activated
     * and false is returned.
     */
    public final boolean findInWorkbook(final String text) {
        final FilterWorkbook workbook = this.activity.getFilterWorkbook();
        final int activeSheetIndex = workbook.getActiveSheetIndex();
        for (int i = 0; i < workbook.getSheetCount(); ++i) {
            final CVSheet sheet = workbook.getSheet(i);
            if (sheet.findNext(true, this.searchType, this.matchCase, this.wholeWords, text, 
                    CalcUtils.getMaxSheetExtent(sheet), CalcUtils.getMaxColumnExtent(sheet) )) {
                this.activity.getBookView().setCellSelectionVisible(true);
                if (activeSheetIndex != i) {
                    // The top row and left column are set to the match without events before
                    // activation, so the switched-to sheet shows the match.
                    sheet.setTopRowNoEvent(sheet.getSelection().getActiveRow());
                    sheet.setLeftColNoEvent(sheet.getSelection().getActiveCol());
                    workbook.activateSheet(i);
                    this.activity.getBookView().activeSheet = sheet;
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean findFromSelection(final String valSearch) {
        final BookView bookView = this.activity.getBookView();
        
        // Moves the selection to the top-left visible cell so that findNext starts from what is on
        // screen.
        bookView.activeSheet.selectCell(bookView.layout.getTopRow(), 
                bookView.layout.getLeftColumn());
       
        return this.findInCurrentSheet(valSearch);
    }

    public final boolean findInCurrentSheet(final String text) {
        final CVSheet sheet = this.activity.getBookView().activeSheet;
        return sheet.findNext(true, 
                searchType, 
                matchCase, 
                wholeWords, 
                text, 
                CalcUtils.getMaxSheetExtent(sheet), 
                CalcUtils.getMaxColumnExtent(sheet) );
    }

    /**
     * searchType starts at 1 and is passed unchanged to every findNext call.
     */
    public CalcFindHandler(CalcViewerActivity _v) {
        activity = _v;
        searchType = 1;
    }

    /**
     * Read by CalcFindRunnable to choose a workbook-wide search.
     */
    protected boolean replaceAllMode = false;

    protected CalcViewerActivity activity;
    protected String keyword;
    protected byte searchType;
    protected boolean matchCase;
    protected boolean wholeWords;

    /**
     * Non-null while a search thread is running; it is cleared in run.
     */
    private Thread worker;
    protected boolean running;
    protected boolean closed;
    protected boolean found;
}
