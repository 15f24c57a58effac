package com.dravetec.pdf;

import android.view.View;
import android.widget.AdapterView;

import com.dravetec.pdf.editor.Utilities;

/** A tap in the file browser: a folder is entered, a file lends its name (to save over it). */
public final class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {
    public final FileBrowser browser;

    public FileBrowserItemClickListener(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileHolder holder = (FileHolder) browser.adapter.getItem(position);
        if (holder == null) return;
        if (holder.file.directory) {
            AppFile.checkCloudPermission((ChoosePathActivity) browser.mActivity, holder.file, new MultiCallback(holder, browser, false));
        } else {
            browser.mEditText.setText(Utilities.removeExtension(holder.file.name));
        }
    }
}
