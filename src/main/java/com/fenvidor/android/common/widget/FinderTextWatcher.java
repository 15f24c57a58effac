/*
 * Watches one of FinderView's text fields; mode holds that field's view id, either the find field
 * or the replace field. Each change updates the button and clear-button states, hides the message
 * view for the find field and forwards the text to the keyword change listener. Enter is handled
 * as in FinderButtonListener.
 */
package com.fenvidor.android.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

final class FinderTextWatcher implements TextWatcher , View.OnKeyListener {
    final FinderView finderView;
    private int mode;

    FinderTextWatcher(FinderView finderView, int mode) {
        this.finderView = finderView;
        this.mode = mode;
    }

    public FinderTextWatcher(FinderView finderView, int mode, byte unused) {
        this(finderView, mode);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (this.mode == FinderView.findTextViewId) {
            // Previous and next are enabled only when their listener exists and the find text is
            // non-empty; without a listener, the button keeps its state.
            if (FinderView.getPreviousListener(finderView) != null) {
                FinderView.getPrevButton(finderView).setEnabled(s.length() > 0);
            }
            if (FinderView.getNextListener(finderView) != null) {
                FinderView.getNextButton(finderView).setEnabled(s.length() > 0);
            }

            FinderView.getFindEditText(finderView).setClearButtonEnabled(s.length() > 0);

            // INVISIBLE hides any earlier message but keeps its space in the layout.
            this.finderView.messageView.setVisibility(View.INVISIBLE);
        }

        if (this.mode == FinderView.replaceTextViewId && this.finderView.isReplaceVisible()) {
            FinderView.getReplaceEditText(finderView).setClearButtonEnabled(s.length() > 0);
        }

        // This check runs for both fields: empty find text disables replace, and this path never
        // enables it.
        if (this.finderView.isReplaceVisible() && FinderView.getFindEditText(finderView).getText().length() <= 0) {
            FinderView.getReplaceButton(finderView).setEnabled(false);
        }

        // Each field reports to its own method of the shared listener; nothing is sent when no
        // listener is set.
        if (this.mode == FinderView.findTextViewId) {
            if (this.finderView.keywordChangeListener != null) {
                this.finderView.keywordChangeListener.onKeywordChange(s);
            }
        } else {
            if (this.mode == FinderView.replaceTextViewId) {
                if (this.finderView.keywordChangeListener != null) {
                    this.finderView.keywordChangeListener.onReplaceKeywordChange(s);
                }

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finderView.notifyNext();
            }
            return true;
        }

        return false;
    }
}
