/*
 * Adds PDF editing on top of DocView's scrolling page list. In draw mode this view takes every
 * touch itself and builds strokes point by point on a single page view, and saveInk turns them
 * into one ink annotation. Otherwise taps and long presses come through DocView's gesture
 * detector. A tap places the e-signature, asks for a note, selects an annotation or clears the
 * selection, in that order of precedence. Turning note mode on, resetting modes or leaving draw
 * mode saves pending ink first. Every touch point goes from this view's pixels to page-view pixels
 * with toPageView, then to page points with viewToPage.
 */
package com.dravetec.pdf.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.artifex.solib.ArDkSelectionLimits;
import com.artifex.solib.MuPDFDoc;
import com.artifex.solib.MuPDFWidget;
import com.artifex.solib.z;

import java.util.ArrayList;
import java.util.List;

/**
 * The PDF document view: besides scrolling pages it draws ink (draw mode), adds notes (note mode),
 * places the e-signature (e-signature mode), selects a word for highlighting (long press) and selects an
 * annotation for deleting (tap).
 */
public class DocPdfView extends DocView {
    /** Follows a drag of a resize or move handle. */
    public static class DragListener {
        public final DocPdfView view;

        public DragListener(DocPdfView view) {
            this.view = view;
        }
    }

    /** A signature on a page. */
    public static class SignatureEntry {
        public final DocPdfPageView view;
        public final int index;

        public SignatureEntry(DocPdfPageView view, int index) {
            this.view = view;
            this.index = index;
        }
    }

    public boolean dragging;
    public DocPdfPageView esigCreatedPage;
    public View mDragHandleBottomRight;
    public View mDragHandleMove;
    public View mDragHandleTopLeft;
    public DocPdfPageView mFormEditorPage;
    public boolean mMarkAreaMode;
    public boolean mMarkTextDragging;
    public boolean mMarkTextMode;
    public Rect mMovingRectAtStart;
    public int mPausedEditorIndex;
    public String mPausedEditorValue;
    public int mPausedPageIndex;
    public DocPdfPageView mResizingPage;
    public Rect mResizingRect;
    public int minResizeDimension;
    public boolean resizingRedaction;
    public boolean resizingTextRedaction;
    public DocPdfPageView sigCreatedPage;
    public DocPdfPageView sigDeletingPage;

    /** The page whose signature field is being removed. */
    public void setDeletingPage(DocPdfPageView page) {
        sigDeletingPage = page;
    }
    public Object sigEditingAnnot;
    public int sigEditingAnnotIndex;
    public DocPdfPageView sigEditingPage;
    public MuPDFWidget sigEditingWidget;
    public View mDeleteHandler;
    public DragListener dragListener;
    public boolean mNoteMode;
    public boolean mSignatureMode;
    public boolean mESignatureMode;
    public boolean mDrawMode;
    /**
     * Built by collectSignatures: page by page, each page's stamps in order; null until first
     * needed.
     */
    public ArrayList<SignatureEntry> signatures;
    /**
     * -1 means no signature is current.
     */
    public int currentSignatureIndex;
    /**
     * 0 means unset; ink is then drawn and saved as opaque red.
     */
    public int mCurrentInkLineColor;
    /**
     * Thickness in page points; on screen it is multiplied by the page's scale.
     */
    private float mInkLineThickness = 4f;
    /**
     * The only page holding unsaved strokes; starting a stroke on another page saves these first.
     */
    private DocPdfPageView mInkPage;
    /**
     * The stroke being drawn; it is null between gestures, so moves without a matching down add
     * nothing.
     */
    private List<PointF> mStroke;

    public DocPdfView(Context context) {
        super(context);
    }

    /**
     * mDoc must be a MuPDFDoc, since every PDF call goes through this cast.
     */
    private MuPDFDoc pdf() {
        return (MuPDFDoc) mDoc;
    }

    // ---- modes

    public boolean getNoteMode() {
        return mNoteMode;
    }

    public void setNoteMode(boolean on) {
        // Pending ink is saved before the mode changes; note mode and draw mode exclude each
        // other.
        saveInk();
        mNoteMode = on;
        if (on) mDrawMode = false;
    }

    public boolean getSignatureMode() {
        return mSignatureMode;
    }

    public void setSignatureMode(boolean on) {
        mSignatureMode = on;
    }

    public boolean getESignatureMode() {
        return mESignatureMode;
    }

    public void setESignatureMode(boolean on) {
        mESignatureMode = on;
    }

    public boolean getDrawMode() {
        return mDrawMode;
    }

    public boolean getMarkAreaMode() {
        return mMarkAreaMode;
    }

    public boolean getMarkTextMode() {
        return mMarkTextMode;
    }

    public void setMarkTextMode(boolean on) {
        mMarkTextMode = on;
    }

    /** Toggles draw mode; leaving it saves the ink. */
    @Override
    public void onDrawMode() {
        // Leaving draw mode saves the strokes, and entering it ends note mode.
        if (mDrawMode) saveInk();
        mDrawMode = !mDrawMode;
        if (mDrawMode) mNoteMode = false;
    }

    public void resetModes() {
        saveInk();
        mDrawMode = false;
        mNoteMode = false;
        mMarkTextMode = false;
        mMarkAreaMode = false;
        mSignatureMode = false;
        mESignatureMode = false;
    }

    // ---- ink

    public int getInkLineColor() {
        return mCurrentInkLineColor;
    }

    public void setInkLineColor(int color) {
        mCurrentInkLineColor = color;
    }

    public void setInkLineThickness(float thickness) {
        mInkLineThickness = thickness;
    }

    /** The strokes drawn and not yet saved. */
    public List<List<PointF>> getInks() {
        // This is the live list of the ink page, not a copy; with no ink page a new empty list is
        // returned.
        return mInkPage == null ? new ArrayList<>() : mInkPage.mInk;
    }

    /** Adds the drawn strokes to the document as an ink annotation. */
    public void saveInk() {
        // With no page, no strokes or no document nothing is saved and mInkPage is kept.
        if (mInkPage == null || mInkPage.mInk.isEmpty() || mDoc == null) return;
        DocPdfPageView page = mInkPage;
        // A copy is passed because the list is cleared just after; colour 0 becomes opaque red, as
        // on screen.
        pdf().addInkAnnotation(page.getPageNumber(), new ArrayList<>(page.mInk), mCurrentInkLineColor == 0 ? 0xFFFF0000 : mCurrentInkLineColor, mInkLineThickness);
        page.mInk.clear();
        mInkPage = null;
        // Re-rendering draws the strokes from the document now that the overlay list is empty.
        page.render();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In draw mode all events come here, and onTouchEvent then skips super, so the list
        // neither scrolls nor sees gestures.
        return mDrawMode || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDrawMode) return super.onTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                DocPageView page = findPageViewContainingPoint(x, y, false);
                // A press outside any PDF page is consumed with no stroke started.
                if (!(page instanceof DocPdfPageView)) return true;
                if (mInkPage != null && mInkPage != page) saveInk();
                mInkPage = (DocPdfPageView) page;
                // For example, 4 points at scale 2 gives an 8-pixel stroke on screen.
                mInkPage.setInkStyle(mCurrentInkLineColor, mInkLineThickness * page.getScale());
                mStroke = new ArrayList<>();
                mInkPage.mInk.add(mStroke);
                addPoint(x, y);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                addPoint(x, y);
                return true;
            // Up, cancel and also a second finger's down end the stroke; further moves add nothing
            // until the next down.
            default:
                addPoint(x, y);
                mStroke = null;
                if (mHost != null) mHost.updateUIAppearance();
                return true;
        }
    }

    private void addPoint(int x, int y) {
        if (mInkPage == null || mStroke == null) return;
        // For example, touch (100, 500) with scrollY 2000 on a page at left 20, top 2300 gives
        // (80, 200) pixels, which is (40, 100) points at scale 2.
        float[] p = toPageView(mInkPage, x, y);
        mStroke.add(mInkPage.viewToPage(p[0], p[1]));
        mInkPage.invalidate();
    }

    // ---- taps: notes, e-signature, selecting annotations

    @Override
    public void onSingleTap(int x, int y, DocPageView page) {
        // Without a PDF page or document the base tap runs, which tells the host.
        if (!(page instanceof DocPdfPageView) || mDoc == null) {
            super.onSingleTap(x, y, page);
            return;
        }
        float[] p = toPageView(page, x, y);
        PointF at = page.viewToPage(p[0], p[1]);
        if (mESignatureMode) {
            placeSignature((DocPdfPageView) page, at);
        } else if (mNoteMode) {
            askNote((DocPdfPageView) page, at);
        } else if (pdf().selectAnnotationAt(page.getPageNumber(), at.x, at.y)) {
            if (mHost != null) mHost.updateUIAppearance();
        } else {
            // Selection and all page highlights are cleared before the base tap notifies the host.
            pdf().clearSelection();
            clearHighlights();
            super.onSingleTap(x, y, page);
        }
    }

    /** A long press selects the word under it (for highlighting). */
    @Override
    public void onLongPress(int x, int y, DocPageView page) {
        // A press off the pages, with no document or in draw mode, does nothing.
        if (page == null || mDoc == null || mDrawMode) return;
        float[] p = toPageView(page, x, y);
        PointF at = page.viewToPage(p[0], p[1]);
        RectF word = page.getPage().wordAt(at.x, at.y);
        if (word == null) return;
        pdf().setTextSelection(page.getPageNumber(), word);
        // Only one word is highlighted across all pages at a time.
        clearHighlights();
        page.setHighlight(word);
        if (mHost != null) mHost.onSelectionChanged();
    }

    private void clearHighlights() {
        for (int i = 0; i < getPageCount(); i++) getPageView(i).setHighlight(null);
    }

    private void askNote(DocPdfPageView page, PointF at) {
        final EditText text = new EditText(getContext());
        // The editor is held on the view so OK can save it; Cancel drops it without saving.
        mNoteEditor = new NoteEditor(pdf(), page.getPageNumber(), at, text);
        new AlertDialog.Builder(getContext(), R.style.sodk_editor_alert_dialog_style)
                .setView(text)
                .setPositiveButton(R.string.sodk_editor_ok, (d, w) -> {
                    if (mNoteEditor != null) mNoteEditor.saveData();
                    mNoteEditor = null;
                    // Re-rendering shows the new note on the page.
                    page.render();
                    if (mHost != null) mHost.updateUIAppearance();
                })
                .setNegativeButton(R.string.sodk_editor_cancel, (d, w) -> mNoteEditor = null)
                .show();
    }

    /** Stamps the saved e-signature image (its path is in the "general" preferences) centred on the point. */
    private void placeSignature(DocPdfPageView page, PointF at) {
        // The mode ends before the image is read, so one tap places at most one signature, even
        // when the file is missing.
        mESignatureMode = false;
        String path = z.c(z.b(getContext(), "general"), "eSignaturePath", "path");
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null) return;
        // The stamp is a third of the page wide, keeping the image's aspect: a 612-point page and
        // a 400 by 100 image at (300, 400) give the box 198, 374.5, 402, 425.5.
        float width = page.getPage().getSize().x / 3;
        float height = width * image.getHeight() / image.getWidth();
        RectF box = new RectF(at.x - width / 2, at.y - height / 2, at.x + width / 2, at.y + height / 2);
        pdf().addImageAnnotation(page.getPageNumber(), box, image);
        esigCreatedPage = page;
        page.render();
        if (mHost != null) mHost.updateUIAppearance();
    }

    // ---- signatures

    /** Lists the signatures (stamps) on the pages; with reset, none is current. */
    public void collectSignatures(boolean reset) {
        ArrayList<SignatureEntry> list = new ArrayList<>();
        for (int i = 0; i < getPageCount(); i++) {
            DocPdfPageView page = (DocPdfPageView) getPageView(i);
            // Only "Stamp" annotations count; each entry keeps its page and its index on that
            // page.
            int count = page.getPage().countAnnotations("Stamp");
            for (int j = 0; j < count; j++) list.add(new SignatureEntry(page, j));
        }
        signatures = list;
        // The current index survives a rebuild only when still in range and not reset.
        if (reset || currentSignatureIndex >= list.size()) currentSignatureIndex = -1;
    }

    public int getSignatureCount() {
        // The list is built on first use without resetting the current index.
        if (signatures == null) collectSignatures(false);
        return signatures.size();
    }

    public void showSignature(int index) {
        // An index out of range, or no list yet, is ignored.
        if (signatures == null || index < 0 || index >= signatures.size()) return;
        SignatureEntry entry = signatures.get(index);
        entry.view.setHighlightedSig(entry.index);
        // Jumps to the page without animation, which also records a history item.
        scrollToPage(entry.view.getPageNumber(), false);
    }

    // ---- selection

    public void resetSelectionUi() {
        clearHighlights();
    }

    public void hideHandles() {
    }

    public void clearAreaSelection() {
    }

    public void onSelectionChanged() {
    }

    @Override
    public ArDkSelectionLimits getSelectionLimits() {
        if (mDoc == null) return null;
        return new ArDkSelectionLimits(pdf().getSelectionIsAlterableTextSelection() || pdf().getSelectionCanBeDeleted(), false);
    }
}
