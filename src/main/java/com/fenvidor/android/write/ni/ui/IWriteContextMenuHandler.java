/*
 * Declares how the viewer opens its context menu for each kind of target: a touch with a selection
 * knob state, a cell index, a shape or table, an anchor view with an arrow position and location,
 * or the screen centre. It also covers dismissing the menu, reporting its height and whether it
 * shows, and handing out the current menu, the table edit popup and the container.
 */
package com.fenvidor.android.write.ni.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.android.common.widget.contextmenu.ContextMenuCallback;
import com.fenvidor.android.common.widget.contextmenu.ContextMenuContainer;
import com.fenvidor.android.common.widget.contextmenu.TFContextMenu;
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

    /**
     * Paired with isHyperlinkExcepted, which reads back the flag set here.
     */
    void setExceptHyperlinkMenuItem(boolean isExcept);

    int getContextMenuHeight();

    /**
     * Takes the same menu id and anchor location as showContextMenu, plus an offset height, and
     * answers with a yes or no for that placement.
     */
    boolean isValidArrowPosition(int menuId, int anchorLocX, int anchorLocY, int offsetHeight);

    void showContextMenuOnCell(MotionEvent event, int cellIndex);

    void showContextMenuOnShape(MotionEvent event);

    void showContextMenuOnTable(MotionEvent event);

    void showContextMenuOnText(MotionEvent event, WriteEventHandler.SelectionState knobType);

    void showContextMenuOnText(WriteEventHandler.SelectionState knobType);

    void showContextMenuOnTextSelection(WriteEventHandler.SelectionState knobType);

    void showContextMenuOnTextSelection(int menuId, WriteEventHandler.SelectionState knobType);

    void showAtScreenCenter(int menuId, View anchorView, int arrowPosition);

    void showContextMenuOldPosition(int menuId, View anchorView);

    TFContextMenu getCurrentContexMenu();

    ContextMenuCallback getTableEditPopup();

    ContextMenuContainer getContextMenu();

    boolean isHyperlinkExcepted();
}
