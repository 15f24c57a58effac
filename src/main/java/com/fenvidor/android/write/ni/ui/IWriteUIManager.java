package com.fenvidor.android.write.ni.ui;

import android.content.res.Configuration;

import com.fenvidor.android.common.widget.FinderView;
import com.fenvidor.android.common.widget.IActionbarManager;

/**
 * The viewer's screen furniture: action bar menu, find bar, context menu, progress and the page,
 * zoom and message toasts.
 */
public interface IWriteUIManager {
    IWriteContextMenuHandler getContextMenuHandler();

    FinderView getFinderView();

    void initializeUI();

    void handleAfterDocumentLoaded();

    void handleProgressDlg(int type, int percent, String taskName, boolean bMode);

    boolean onPrepareOptionsMenu(IActionbarManager actionbarManager);

    void onConfigurationChanged(Configuration newConfig);

    void showPageToastMessage(int page, int pageCount);

    void showZoomToast(float zoomValue);

    void showToastMessage(String message);

    void cancelToast();
}
