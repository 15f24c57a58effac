package com.dravetec.pdf.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.ArDkSelectionLimits;
import com.artifex.solib.ConfigOptions;

/**
 * The pages of a document one under the other, scrolled vertically. A tap goes to onSingleTap, a long
 * press to onLongPress; subclasses add editing.
 */
public class DocView extends ScrollView {
    protected final LinearLayout mPages;
    protected ArDkDoc mDoc;
    protected PageAdapter mAdapter;
    protected NUIDocView mHost;
    protected final History mHistory = new History();
    private final GestureDetector mGestures;
    /** The width the pages were last reflowed to (ReflowScrollListener keeps the scroll anchor across a reflow). */
    public float mLastReflowWidth;
    /** The note being edited on a page, if any. */
    public NoteEditor mNoteEditor;
    /** The host's feature switches (set in setup). */
    public ConfigOptions mDocCfgOptions;

    public DocView(Context context) {
        super(context);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        addView(mPages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                onSingleTap(x, y, findPageViewContainingPoint(x, y, false));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                DocView.this.onLongPress(x, y, findPageViewContainingPoint(x, y, false));
            }
        });
    }

    /** Shows the document's pages, made by the adapter. */
    public void setup(NUIDocView host, ArDkDoc doc, PageAdapter adapter) {
        mHost = host;
        mDocCfgOptions = host != null ? host.mDocCfgOptions : null;
        mDoc = doc;
        mAdapter = adapter;
        mPages.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View page = adapter.getView(i, null, mPages);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 8;
            mPages.addView(page, params);
        }
    }

    public ArDkDoc getDoc() {
        return mDoc;
    }

    /** The pages' width as a share of the view's (1: as wide as the view). */
    protected float mScale = 1.0f;
    /** Reflow (the text laid out anew to the view's width); nothing in this reader turns it on. */
    protected boolean mReflowMode;

    public boolean getReflowMode() {
        return mReflowMode;
    }

    /** In reflow the text is laid out to the view's width. */
    public void setReflowWidth() {
        mLastReflowWidth = getWidth();
        requestLayout();
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    /** Lays the pages out at the scale's share of the view's width. */
    public void scaleChildren() {
        for (int i = 0; i < mPages.getChildCount(); i++) {
            View page = mPages.getChildAt(i);
            page.getLayoutParams().width = mScale == 1.0f ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (getWidth() * mScale);
            page.requestLayout();
        }
    }

    /** A pinch has ended: the pages take the scale. */
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaleChildren();
    }

    public int getPageCount() {
        return mPages.getChildCount();
    }

    public DocPageView getPageView(int page) {
        return page >= 0 && page < mPages.getChildCount() ? (DocPageView) mPages.getChildAt(page) : null;
    }

    /** The page that takes up most of the view. */
    public int getCurrentPage() {
        int top = getScrollY();
        int bottom = top + getHeight();
        int best = 0;
        int bestVisible = -1;
        for (int i = 0; i < mPages.getChildCount(); i++) {
            View page = mPages.getChildAt(i);
            int visible = Math.min(bottom, page.getBottom()) - Math.max(top, page.getTop());
            if (visible > bestVisible) {
                bestVisible = visible;
                best = i;
            }
        }
        return best;
    }

    /** Scrolls so that the page's top is at the top of the view. */
    public void scrollToPage(int page, boolean animate) {
        DocPageView view = getPageView(page);
        if (view == null) return;
        mHistory.add(new History.HistoryItem(page, view.getTop()));
        if (animate) smoothScrollTo(0, view.getTop());
        else scrollTo(0, view.getTop());
        onScrollChanged(0, getScrollY(), 0, getScrollY());
    }

    /** Scrolls so that a rectangle of the page (in points) shows, and marks it. */
    public void showRect(int page, RectF pageRect) {
        DocPageView view = getPageView(page);
        if (view == null) return;
        for (int i = 0; i < mPages.getChildCount(); i++) getPageView(i).setHighlight(i == page ? pageRect : null);
        RectF r = view.pageToView(pageRect);
        scrollTo(0, Math.max(0, view.getTop() + (int) r.top - getHeight() / 3));
    }

    /** The page view under a point of this view, or null. */
    public DocPageView findPageViewContainingPoint(int x, int y, boolean partial) {
        int docY = y + getScrollY();
        for (int i = 0; i < mPages.getChildCount(); i++) {
            View page = mPages.getChildAt(i);
            if (docY >= page.getTop() && docY < page.getBottom() && x >= page.getLeft() && x < page.getRight()) {
                return (DocPageView) page;
            }
        }
        return null;
    }

    /** A point of this view in the coordinates of the page view. */
    protected float[] toPageView(DocPageView page, float x, float y) {
        return new float[]{x - page.getLeft(), y + getScrollY() - page.getTop()};
    }

    public History getHistory() {
        return mHistory;
    }

    public void onHistoryItem(History.HistoryItem item) {
        scrollTo(0, item.scrollY);
    }

    public ArDkSelectionLimits getSelectionLimits() {
        return null;
    }

    /** Draw mode; documents without ink have none. */
    public void onDrawMode() {
    }

    /** Told when the soft keyboard shows or hides (a form field's editor scrolls itself into view). */
    public interface ShowKeyboardListener {
        void onShowKeyboard(boolean show);
    }

    private ShowKeyboardListener mShowKeyboardListener;

    public void setShowKeyboardListener(ShowKeyboardListener listener) {
        mShowKeyboardListener = listener;
    }

    public void onShowKeyboard(boolean show) {
        if (mShowKeyboardListener != null) mShowKeyboardListener.onShowKeyboard(show);
    }

    public void onSingleTap(int x, int y, DocPageView page) {
        if (mHost != null) mHost.onSingleTapOnPage();
    }

    public void onLongPress(int x, int y, DocPageView page) {
    }

    /** Renders every page again, after the document was reloaded or changed. */
    public void onReloadFile() {
        for (int i = 0; i < mPages.getChildCount(); i++) getPageView(i).render();
    }

    public void beforeUndo() {
    }

    public void afterUndo() {
        onReloadFile();
    }

    public void beforeRedo() {
    }

    public void afterRedo() {
        onReloadFile();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mHost != null) mHost.onScrolled(getCurrentPage());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    protected Activity activity() {
        return (Activity) getContext();
    }
}
