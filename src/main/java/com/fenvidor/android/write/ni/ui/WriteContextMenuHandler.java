/*
 * Works out where a popup context menu should appear over a document view, then builds and shows
 * it. A touch is routed by selection state to the caret path or the text-selection path. Each path
 * converts model positions to screen bounds in the shared mNativeBounds, chooses above or below
 * from the menu height, and shifts by the window's visible frame. Each path ends in
 * showContextMenu, which throws away the previous ContextMenuContainer, fills a new one through
 * setMenuItems and remembers the arrow and anchor of a shown menu so showContextMenuOldPosition
 * can show a menu there again.
 */
package com.fenvidor.android.write.ni.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.ni.Bounds;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.widget.ContextMenuUtil;
import com.fenvidor.android.common.widget.TFPopupWindow;
import com.fenvidor.android.common.widget.contextmenu.ContextMenuCallback;
import com.fenvidor.android.common.widget.contextmenu.ContextMenuContainer;
import com.fenvidor.android.common.widget.contextmenu.TFContextMenu;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.util.WriteUtils;
import com.fenvidor.android.write.ni.view.WriteView;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import juvu.awt.Point;

public class WriteContextMenuHandler implements IWriteContextMenuHandler{

    /**
     * Menu ids passed to setMenuItems and ContextMenuContainer; only TEXT_CONTEXT_MENU and
     * AFTER_SELECT_ALL_CONTEXT_MENU have their own case in setMenuItems.
     */
    public static final int TEXT_CONTEXT_MENU = 1;
    public static final int TEXT_CONTEXT_WITH_OUT_HYPERLINK_MENU = 2;
    public static final int CARET_CONTEXT_MENU = 4;
    public static final int AFTER_SELECT_ALL_CONTEXT_MENU = 8;
    public static final int AFTER_SELECT_ALL_CONTEXT_WITH_OUT_HYPERLINK_MENU = 22;
    public static final int SHAPE_CONTEXT_MENU = 50;
    public static final int TABLE_CONTEXT_MENU = 100;
    public static final int CHART_CONTEXT_MENU = 296;

    /**
     * Only stored by setExceptHyperlinkMenuItem and read back by isHyperlinkExcepted; nothing else
     * in this class reads it.
     */
    private boolean mExceptHyperlinkMenuItem = false;
    protected final int mUIType;
    protected AbstractWriteActivity mWriteActivity;
    protected WriteView mWriteView;
    protected WriteInterface mWriteInterface;
    /**
     * Scratch bounds filled by every modelToScreen call here, so its values only hold until the
     * next call.
     */
    protected Bounds mNativeBounds = new Bounds();
    /**
     * Arrow and anchor of the last menu shown, reused by showContextMenuOldPosition.
     */
    protected int oldArrowPosition = 2;
    protected Point oldLocation = new Point();
    /**
     * Null until the first menu is shown; every show replaces it with a new container.
     */
    protected ContextMenuContainer mContextMenu;

    
    /**
     * The view and interface are read once here, so the activity must already have its WriteView
     * with a WriteInterface.
     */
    public WriteContextMenuHandler(AbstractWriteActivity writeActivity, int uiType){
        mWriteActivity  = writeActivity;
        mWriteView      = mWriteActivity.getWriteView();
        mWriteInterface = mWriteView.getWriteInterface();
        mUIType = uiType;
    }
    
    @Override
	public int getContextMenuHeight() {
        return ContextMenuUtil.getContextMenuHeight(mWriteActivity);
    }
    
    @Override
    public void dismissContextMenu() {
        if (mContextMenu != null) {
            mContextMenu.dismissCurrentMenu();
        }
    }
    
    /**
     * Sets the current menu id on the container if there is one, then returns false whatever the
     * arguments.
     */
    @Override
    public boolean isValidArrowPosition(int menuId, int anchorLocX, int anchorLocY, int offsetHeight) {
        if (mContextMenu != null) {
            mContextMenu.setCurrentMenuId(menuId);
            mContextMenu.getCurrentMenu();
        }
        return false;
    }
    
    /**
     * True only when a container exists, its current menu is non-null and that popup is showing.
     */
    @Override
    public boolean isShowingCurrentContextMenu() {
        if (mContextMenu != null) {
            TFPopupWindow popup = mContextMenu.getCurrentMenu();
            return popup != null ? popup.isShowing() : false;
        }
        
        return false;
    }

    /**
     * ON_SHAPE and ON_CARET are handled directly; every other state shows the selection menu only
     * when the document has a selection, otherwise nothing appears.
     */
    @Override
    public void showContextMenu(MotionEvent event, WriteEventHandler.SelectionState knobType) {
        switch (knobType) {
        case ON_SHAPE:
            this.showContextMenuOnShape(event);
            break;
        case ON_CARET:
            this.showContextMenuOnText(event, knobType);
            break;
        default:
            if (mWriteInterface.hasSelection(mWriteActivity.getDocId())) {
                this.showContextMenuOnTextSelection(event, knobType);
            }
            break;
        } // end switch
    }

    @Override
    public void showContextMenuOnCell( MotionEvent event, int cellIndex) {
    }
    @Override
    public void showContextMenuOnShape( MotionEvent event) {
    }
    @Override
    public void showContextMenuOnTable(MotionEvent event) {
    }

    /**
     * The event is not used. If the input method is not yet accepting text, the menu is shown 300
     * ms later on the activity handler without checking again; otherwise it is shown at once.
     */
    @Override
    public void showContextMenuOnText(MotionEvent event, WriteEventHandler.SelectionState knobType){
       final WriteEventHandler.SelectionState selectionState = knobType;
       InputMethodManager imm = (InputMethodManager)mWriteActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
       if(!imm.isAcceptingText()){
           // wait for the input method before showing the menu
           mWriteActivity.getHandler().postDelayed(new Runnable()
           {
               @Override
               public void run()
               {
                   WriteContextMenuHandler.this.showContextMenuOnText(selectionState);
               }
           }, 300);
           return;
       }
       showContextMenuOnText(selectionState);
    }    
    
    /**
     * Places the caret menu from the start bounds of modelToScreen, offset by the visible rect
     * origin. If the caret lies outside the visible rect, no menu is shown.
     */
    @Override
    public void showContextMenuOnText(WriteEventHandler.SelectionState knobType) {
        Rect visibleRect = WriteUtils.getVisibleBounds(mWriteActivity);
        int menuHeight = ContextMenuUtil.getContextMenuHeight(mWriteActivity);
        
        Bounds bounds = mNativeBounds;
        mWriteInterface.modelToScreen(mWriteActivity.getDocId(), true, bounds);
        bounds.moveBy(visibleRect.left, visibleRect.top);
        if (!visibleRect.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
            return;
        }

        Rect frameRect = new Rect();
        // Fills frameRect with the visible part of the window; its top and left are later taken
        // off the anchor.
        mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frameRect);     // status bar height 
        
        float Xdpi = DeviceUtils.getDisplaySize(mWriteActivity)[0];
        float Ydpi = DeviceUtils.getDisplaySize(mWriteActivity)[1];
        
        int xPixelcount = (int)Xdpi;
        int yPixelcount = (int)Ydpi;

        // The decor view's measured size is compared with the display size to decide whether the
        // frame offset applies.
        int caretPixelWidth = mWriteActivity.getWindow().getDecorView().getMeasuredWidth();
        int caretPixelHeight = mWriteActivity.getWindow().getDecorView().getMeasuredHeight();
        
        int left = bounds.left;
        int top = bounds.top;
        // Arrow 2 keeps the menu above the caret top; arrow 1 moves the anchor below it. Example:
        // visibleRect.top 50, menuHeight 100, caret top 120 gives 20, not above 50, so arrow 1.
        int arrow = 1;
        if (top - menuHeight > visibleRect.top) {
            arrow = 2;
        } else {
            // no room above the caret: place the menu below it
            top = bounds.bottom;
            // The caret handle's height is added only when a caret exists and its handle is
            // visible, so the menu clears the handle.
            if (mWriteView.getCaret() != null && mWriteView.isCaretHandlerVisible()) {
                top += mWriteView.getCaret().getHandlerHeight();
            }
        }
        
        int topActual;
        // The frame offset is subtracted only when the frame starts below 0 and the display height
        // is greater than the decor height. Example: frame top 24, top 300 gives 276.
        if (frameRect.top <= 0 || yPixelcount <= caretPixelHeight) {             // hide status bar case , caret isn't top position case
            topActual = top;
        }else{                                                               // show status bar case 
            topActual = top - frameRect.top;
        }
        
        int leftActual;
        // Same rule on the x axis, using frame left and display width against decor width.
        if (frameRect.left <= 0 || xPixelcount <= caretPixelWidth) {
            leftActual = left;
        } else {
            leftActual = left - frameRect.left;
        }
        
        showContextMenu(getContextMenuID(knobType), mWriteView, arrow, leftActual, topActual); 
    }

    /**
     * The event is ignored; the id comes from getContextMenuID, which only checks for a selection.
     */
    @Override
    public void showContextMenuOnTextSelection(MotionEvent event, WriteEventHandler.SelectionState knobType) {
        showContextMenuOnTextSelection(getContextMenuID(knobType), knobType);
    }
    
    @Override
    public void showContextMenuOnTextSelection(WriteEventHandler.SelectionState knobType) {
        showContextMenuOnTextSelection(getContextMenuID(knobType), knobType);
    }
    
    /**
     * Anchors the selection menu by the knob in use. NONE, ON_CARET and ON_LEFT use the visible
     * handle, or centre on the screen when neither handle is visible. Other states anchor at the
     * selection end.
     */
    @Override
    public void showContextMenuOnTextSelection(int menuId, WriteEventHandler.SelectionState knobType) {
        SelectionHandler selectionHandler = mWriteView.getSelectionHandler();
        
        Rect visibleRect = WriteUtils.getVisibleBounds(mWriteActivity);
        int menuHeight = ContextMenuUtil.getContextMenuHeight(mWriteActivity);

        Rect frameRect = new Rect();
        mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frameRect);

        float Xdpi = DeviceUtils.getDisplaySize(mWriteActivity)[0];
        float Ydpi = DeviceUtils.getDisplaySize(mWriteActivity)[1];
        
        int xPixelcount = (int)Xdpi;
        int yPixelcount = (int)Ydpi; 

        int caretPixelWidth = mWriteActivity.getWindow().getDecorView().getMeasuredWidth();
        int caretPixelHeight = mWriteActivity.getWindow().getDecorView().getMeasuredHeight();

        int left = 0;
        int top = 0;
        int arrow = 2;
        // The boolean to modelToScreen picks the end: true with the left handle and the selection
        // start, false with the right handle and the selection end.
        if (knobType == WriteEventHandler.SelectionState.NONE || knobType == WriteEventHandler.SelectionState.ON_CARET || knobType == WriteEventHandler.SelectionState.ON_LEFT) {
            // Normal menu
            if (selectionHandler.isVisibleLeft()) {
                Bounds bounds = this.mNativeBounds; // reuse the shared bounds
                mWriteInterface.modelToScreen(mWriteActivity.getDocId(), true, bounds);
                bounds.moveBy(visibleRect.left, visibleRect.top);

                left = bounds.left;
                top = bounds.top;
                arrow = 2;
                // Unlike the caret path, equality also counts as no room. Example: top 150,
                // menuHeight 100, visibleRect.top 50 gives 50, so the anchor moves below by the
                // handler height and the arrow becomes 1.
                if (top - menuHeight <= visibleRect.top) {
                    top = bounds.bottom + selectionHandler.getHeight();
                    arrow = 1;
                }
            } else if (selectionHandler.isVisibleRight()) {
                Bounds bounds = this.mNativeBounds; // reuse the shared bounds
                mWriteInterface.modelToScreen(mWriteActivity.getDocId(), false, bounds);
                bounds.moveBy(visibleRect.left, visibleRect.top);

                left = bounds.left;
                top = bounds.top;
                arrow = 2;
                if (top - menuHeight <= visibleRect.top) {
                    top = bounds.bottom + selectionHandler.getHeight();
                    arrow = 1;
                }
            } else {
                // With no visible handle, start and end bounds form one rect. The menu goes to the
                // screen centre only if that rect meets the visible area.
                Bounds bounds = this.mNativeBounds; // reuse the shared bounds
                mWriteInterface.modelToScreen(mWriteActivity.getDocId(), true, bounds);
                bounds.moveBy(visibleRect.left, visibleRect.top);
                int startLeft = bounds.left;
                int startTop = bounds.top;

                // The second call overwrites mNativeBounds, so the start values had to be copied
                // out first.
                mWriteInterface.modelToScreen(mWriteActivity.getDocId(), false, bounds);
                bounds.moveBy(visibleRect.left, visibleRect.top);
                int endRight = bounds.right;
                int endBottom = bounds.bottom;

                // Built from start left/top and end right/bottom, so for a selection running over
                // several lines the rect can be loose.
                Rect rect = new Rect(startLeft, startTop, endRight, endBottom);

                if (visibleRect.intersects(rect.left, rect.top, rect.right, rect.bottom)) {
                    left = visibleRect.left + (visibleRect.width() / 2);
                    top = visibleRect.top + (visibleRect.height() / 2);
                    arrow = 2;
                } else {
                    // selection is off screen: no menu
                    arrow = -1;
                }
            }
        } else {
            // selection touch up menu
            Bounds bounds = this.mNativeBounds; // reuse the shared bounds
            mWriteInterface.modelToScreen(mWriteActivity.getDocId(), false, bounds);
            bounds.moveBy(visibleRect.left, visibleRect.top);

            left = bounds.left;
            top = bounds.top;
            arrow = 2;
            if (top - menuHeight <= visibleRect.top) {
                top = bounds.bottom + selectionHandler.getHeight();
                arrow = 1;
            }
        }

        // -1 marks an off-screen selection; nothing is shown and the previous menu stays up.
        if (arrow != -1) {
            int topActual;
            if (frameRect.top <= 0 || yPixelcount <= caretPixelHeight) { // hide  status  bar  case ,  caret isn't  top position  case
                topActual = top;
            } else {  // show  status  bar  case
                topActual = top - frameRect.top;
            }

            int leftActual;
            if (frameRect.left <= 0 || xPixelcount <= caretPixelWidth) {
                leftActual = left;
            } else {
                leftActual = left - frameRect.left;
            }

            showContextMenu(menuId, mWriteView, arrow, leftActual, topActual);
        }
    }
    
    /**
     * knobType is not used; any selection gives TEXT_CONTEXT_MENU, otherwise CARET_CONTEXT_MENU.
     */
    public int getContextMenuID(WriteEventHandler.SelectionState knobType) {
		if (mWriteInterface.hasSelection(mWriteActivity.getDocId())) {
			return WriteContextMenuHandler.TEXT_CONTEXT_MENU;
		} else {
			return WriteContextMenuHandler.CARET_CONTEXT_MENU;
		}
	}
    
    /**
     * The old menu is dismissed before its container is replaced, so only one stays open. Position
     * and current id are recorded only if showMenu reports success.
     */
    @Override
    public void showContextMenu(int menuId, View aAnchorView, int aArrowPosition, int anchorLocX, int anchorLocY) {
        dismissContextMenu();

        mContextMenu = new ContextMenuContainer(mWriteActivity, mUIType);
        setMenuItems(menuId, mContextMenu);

        if (mContextMenu.showMenu(menuId, aAnchorView, aArrowPosition, anchorLocX, anchorLocY)) {
            oldArrowPosition = aArrowPosition;
            oldLocation.setLocation(anchorLocX, anchorLocY);
            mContextMenu.setCurrentMenuId(menuId);
        }
    }
    
    /**
     * Unlike showContextMenu, the current id is set before showing, and position is recorded even
     * if showMenu fails. Example: visible rect 0,100 to 800,1300 gives anchor (400, 700).
     */
    @Override
    public void showAtScreenCenter(int menuId, View aAnchorView, int aArrowPosition) {
        dismissContextMenu();

        mContextMenu = new ContextMenuContainer(mWriteActivity, mUIType);
        setMenuItems(menuId, mContextMenu);
        mContextMenu.setCurrentMenuId(menuId);

        int left = 0;
        int top = 0;
        
        Rect visibleRect = WriteUtils.getVisibleBounds(mWriteActivity);
        left = visibleRect.left + (visibleRect.width() / 2);
        top = visibleRect.top + (visibleRect.height() / 2);
        
        mContextMenu.showMenu(menuId, aAnchorView, aArrowPosition, left, top);
        
        oldArrowPosition = aArrowPosition;
        oldLocation.setLocation(left, top);
    }
    
    /**
     * Reuses the arrow and location recorded by the last showContextMenu or showAtScreenCenter.
     */
    @Override
    public void showContextMenuOldPosition(int menuId, View anchorView){
        dismissContextMenu();

        mContextMenu = new ContextMenuContainer(mWriteActivity, mUIType);
        setMenuItems(menuId, mContextMenu);

        if (mContextMenu.showMenu(menuId, anchorView, oldArrowPosition, oldLocation.x, oldLocation.y)) {
            mContextMenu.setCurrentMenuId(menuId);
        }
    }
    
    /**
     * Adds the buttons for the id to the given container. AFTER_SELECT_ALL_CONTEXT_MENU omits
     * select-all. CARET_CONTEXT_MENU and every other unlisted id reach the default branch, which
     * adds the same four buttons as TEXT_CONTEXT_MENU and then logs the id at error level.
     */
    public void setMenuItems(int menuId, ContextMenuContainer contextMenuContainer) {
        Resources res = mWriteActivity.getResources();

        // Text category
        switch (menuId) {
        case WriteContextMenuHandler.AFTER_SELECT_ALL_CONTEXT_MENU:
            contextMenuContainer.addMenuButton(menuId, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);
            contextMenuContainer.addMenuButton(menuId, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
            contextMenuContainer.addMenuButton(menuId, 9999029, res.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);
            break;
        case WriteContextMenuHandler.TEXT_CONTEXT_MENU:
            contextMenuContainer.addMenuButton(menuId, 9999064, res.getString(R.string.select_all), R.drawable.contextmenu_write_select_all);
            contextMenuContainer.addMenuButton(menuId, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);
            contextMenuContainer.addMenuButton(menuId, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
            contextMenuContainer.addMenuButton(menuId, 9999029, res.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);
            break;
        default:
            contextMenuContainer.addMenuButton(menuId, 9999064, res.getString(R.string.select_all), R.drawable.contextmenu_write_select_all);
            contextMenuContainer.addMenuButton(menuId, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);
            contextMenuContainer.addMenuButton(menuId, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
            contextMenuContainer.addMenuButton(menuId, 9999029, res.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);
            Log.e("WriteContextMenuHandler", "Unknown category : " + menuId);
        }
    }
    
    /**
     * Null before any menu has been shown; otherwise whatever the container reports as its current
     * menu.
     */
    @Override
    public TFContextMenu getCurrentContexMenu() {
        if (mContextMenu != null) {
            return mContextMenu.getCurrentMenu();
        }
        return null;
    }

    /**
     * Always null here.
     */
    @Override
    public ContextMenuCallback getTableEditPopup() {
        return null;
    }

	/**
	 * May be null, and holds the container from the most recent show even after that menu has been
	 * dismissed.
	 */
	@Override
	public ContextMenuContainer getContextMenu() {
		return mContextMenu;
	}
	
	@Override
	public boolean isHyperlinkExcepted() {
		return mExceptHyperlinkMenuItem;
	}
	
    /**
     * Only records the flag; setMenuItems does not read it, so it does not change which buttons
     * are added here.
     */
    @Override
    public void setExceptHyperlinkMenuItem(boolean isExcept) {
        mExceptHyperlinkMenuItem = isExcept;
    }

}
