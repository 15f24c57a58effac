/*
 * Runs after each edit of the name field and finds the save button by its resource name in the
 * browser's activity each time.
 */
package com.dravetec.pdf;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lordedor.BGFind;

/** Save is possible only while the name field holds a name. */
public final class FileBrowserTextWatcher implements TextWatcher {
    public final FileBrowser browser;

    public FileBrowserTextWatcher(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View save = browser.mActivity.findViewById(BGFind.getIdid("save_button"));
        // A name of only spaces counts as empty, e.g. "  " trims to length 0 and disables save; a
        // missing button is skipped.
        if (save != null) save.setEnabled(s.toString().trim().length() > 0);
    }
}
