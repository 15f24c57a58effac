/*
 * Click and key handler for FinderView's buttons: clicks are routed by view id to the previous
 * listener, FinderView's next notification, the replace toggle or the option popup. Enter triggers
 * the next search.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kr.co.lordedor.hancomviewer.viewer.R;

final class FinderButtonListener implements View.OnClickListener, View.OnKeyListener {

    final FinderView finderView;

    FinderButtonListener(FinderView finderView) {
        this.finderView = finderView;
    }

    public FinderButtonListener(FinderView finderView, byte unused) {
        this(finderView);
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == FinderView.prevButtonId) {
            // The previous callback is optional; with none set, the click does nothing.
            OnPreviousListener previousListener = finderView.previousListener;
            if (previousListener != null) {
                previousListener.onPrevious();
            }
        } else if (id == FinderView.nextButtonId) {
            finderView.notifyNext();
        } else if (id == FinderView.replaceButtonId) {
            finderView.toggleReplace();
        } else if (id == FinderView.optionButtonId) {

            //show popup
            if (this.finderView.optionPopup == null) {
                // The popup is created on first use and reused afterward.
                finderView.createOptionPopup();
            }

            // A click while the popup is open dismisses it, so the button toggles the popup.
            if (this.finderView.optionPopup.isShowing()) {
                this.finderView.optionPopup.dismiss();
            } else {
                // xoff = option button width minus the popup content's right padding.
                int xoff = -this.finderView.popupContent.getPaddingRight() + this.finderView.optionButton.getWidth();

                // The popup opens below the clicked view, moved down by this margin.
                int margin = this.finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_popup_location_margin);

                finderView.optionPopup.showAsDropDown(v, xoff, margin);
            }
            // Showing or dismissing the popup takes focus from both fields and hides the soft
            // keyboard, using the find field's window token.
            SearchBarLayout.getEditText(FinderView.getFindEditText(finderView)).clearFocus();
            SearchBarLayout.getEditText(FinderView.getReplaceEditText(finderView)).clearFocus();
            InputMethodManager imm = (InputMethodManager) FinderView.getHostContext(this.finderView).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(SearchBarLayout.getEditText(FinderView.getFindEditText(finderView)).getWindowToken(), 0);
        }
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finderView.notifyNext();
            }
            // Enter is consumed on both down and up, so neither reaches other handlers, but only
            // the down triggers next.
            return true;
        }

        return false;
    }
}
