package com.dravetec.pdf.editor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.artifex.solib.MuPDFDoc;
import com.artifex.solib.MuPDFWidget;

/**
 * Edits the text of a PDF form field over its page: each change goes to the field's widget and the page is
 * drawn again (TextChangeWatcher); "next" on the keyboard stops it (EditorActionListener). Two handles
 * (PDFFormTextEditorListener) drag the ends of the selection, and a menu copies the selected text.
 */
public class PDFFormTextEditor extends FrameLayout {
    public MuPDFDoc mDoc;
    public int mPageNumber;
    public MuPDFWidget mWidget;
    /** The next text change is the first of this editing session. */
    public boolean first = true;
    /** A page update was asked for and its render has not come yet. */
    public boolean mWaitingForRender;
    /** Told once the editor has stopped. */
    public EditorStopListener mEditorListener;
    /** The editor's copy menu while it shows (PopupDismissHandler clears it). */
    public PopupWindow popupWindow;
    /** The boxes of the field text's characters (TextRectsTask). */
    public Rect[] mTextRects;
    public boolean scrollIntoViewRequested;

    public final SOEditText mEditText;
    public final SelectionHandle mSelectionHandleUpper;
    public final SelectionHandle mSelectionHandleLower;
    public int mSelStart;
    public int mSelEnd;
    public boolean mDragging;
    /** The document's first alert was shown; later ones are not. */
    public boolean messageDisplayed;

    public PDFFormTextEditor(Context context) {
        super(context);
        mEditText = new SOEditText(context);
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSelectionHandleUpper = new SelectionHandle(context, SelectionHandle.KIND_START, new PDFFormTextEditorListener(this, 0));
        mSelectionHandleLower = new SelectionHandle(context, SelectionHandle.KIND_END, new PDFFormTextEditorListener(this, 1));
    }

    /** Stops editing: the menu closes and the keyboard goes; the field keeps the text it was given. */
    public boolean stop() {
        if (popupWindow != null) popupWindow.dismiss();
        Utilities.hideKeyboard(getContext(), this);
        first = true;
        return true;
    }

    /** Scrolls the page so that the whole editor shows. */
    public void scrollIntoView() {
        requestRectangleOnScreen(new Rect(0, 0, getWidth(), getHeight()));
    }

    /** The menu goes while a handle is dragged. */
    public void beginDrag() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    public void selectRange(int start, int end) {
        mSelStart = start;
        mSelEnd = end;
        mEditText.setSelection(start, end);
    }

    /** After a key, the selection is where the keyboard left it. */
    public void keyUpHandler(int selStart, int selEnd) {
        mSelStart = selStart;
        mSelEnd = selEnd;
    }

    /** Moves the selection's start or end (by the handle's kind) to the character at point. */
    public static void moveSelectionHandle(PDFFormTextEditor editor, int kind, Point point) {
        int offset = editor.mEditText.getOffsetForPosition(point.x - editor.mEditText.getLeft(), point.y - editor.mEditText.getTop());
        if (kind == SelectionHandle.KIND_START) editor.mSelStart = Math.min(offset, editor.mSelEnd);
        else editor.mSelEnd = Math.max(offset, editor.mSelStart);
        editor.mEditText.setSelection(editor.mSelStart, editor.mSelEnd);
    }

    /** Shows the copy menu under the field; copy puts the selected text on the clipboard. */
    public void showMenu() {
        if (popupWindow == null) {
            TextView copy = new TextView(getContext());
            copy.setText(android.R.string.copy);
            copy.setOnClickListener(v -> {
                CharSequence selected = mEditText.getText().subSequence(mSelStart, mSelEnd);
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("", selected));
                popupWindow.dismiss();
            });
            popupWindow = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupDismissHandler(this, 2));
        }
        popupWindow.showAsDropDown(this);
    }
}
