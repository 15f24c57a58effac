package com.fenvidor.android.write.ni.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.android.write.ni.WriteEventHandler;

/**
 * Shows and dismisses the viewer's context menu at a touch, a selection handle or an anchor view.
 */
public interface IWriteContextMenuHandler {
    void showContextMenu(MotionEvent event, WriteEventHandler.SelectionState knobType);

    void showContextMenu(int menuId, View anchorView, int arrowPosition, int anchorLocX, int anchorLocY);

    void showContextMenuOnTextSelection(MotionEvent event, WriteEventHandler.SelectionState knobType);

    void dismissContextMenu();

    boolean isShowingCurrentContextMenu();

    void setExceptHyperlinkMenuItem(boolean isExcept);
}
