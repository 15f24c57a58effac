/*
 * Keeps the platform-independent half of an action bar manager. Item registration and item state
 * are forwarded to one ActionItemStore created per manager, and drawing the bar is left to a
 * subclass. Each of the three static factories builds an AndroidActionbarManager for the given
 * activity. Callers add buttons and menu items here, and the subclass reads the store when it
 * builds the options menu. State queries and setters first resolve the item's type, and only types
 * the store recognizes are touched. The limited, viewer and portrait-title flags feed the
 * subclass's title visibility logic.
 */
package com.fenvidor.android.common.widget.actionbar;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.common.widget.ItemStateProvider;
import com.fenvidor.android.common.widget.OnPrepareOptionsMenuListener;
import com.fenvidor.android.common.widget.popup.PopupResources;

/**
 * setActionbarTitleVisibility, which the mode setters below call with the current orientation, is
 * implemented by the subclass.
 */
public abstract class ActionbarManager implements IActionbarManager{
    
    /**
     * Builds the manager without touching PopupResources.
     */
    public static ActionbarManager create(ActionFrameWorkActivity activity){
      
        return new AndroidActionbarManager(activity);
        
    }
    
    /**
     * Same value as the platform's home item id, so a selected menu item can be compared against
     * it.
     */
    public static final int ACTIONBAR_HOME_ID = android.R.id.home;
    /**
     * Navigation mode values. AndroidActionbarManager compares NAVIGATION_MODE_LIST against the
     * live bar's mode.
     */
    public static final int NAVIGATION_MODE_LIST = 1;
    public static final int NAVIGATION_MODE_STANDARD = 0;
    public static final int NAVIGATION_MODE_TABS = 2;
    /**
     * Display option bit flags, combined with | and tested with &. For example, DISPLAY_SHOW_HOME
     * | DISPLAY_SHOW_TITLE is 0x0A, and toggling the title bit with ^ leaves 0x02.
     */
    public static final int DISPLAY_HOME_AS_UP = 0x00000004;
    public static final int DISPLAY_SHOW_CUSTOM = 0x00000010;
    public static final int DISPLAY_SHOW_TITLE = 0x00000008;
    public static final int DISPLAY_USE_LOGO = 0x00000001;
    public static final int DISPLAY_SHOW_HOME = 0x00000002;
    public static final int HONEYCOMB_API_LEVEL = 11;
    

    /**
     * PopupResources.resources를 설정한 뒤 AndroidActionbarManager를 생성한다.
     * 
     * @deprecated
     * @param activity
     * @param hasParentView
     * @return
     */
    @Deprecated
    public static ActionbarManager create(ActionFrameWorkActivity activity, boolean hasParentView){
        
        /** 
         * PopupResources.resources 값을 셋팅해 준다.
         * */
        PopupResources.resources = activity.getResources();  
            
        // PopupResources.resources, set just above, is a static shared by every user of
        // PopupResources, so the most recent call through this overload decides which Resources
        // they read.
        return new AndroidActionbarManager(activity);
    }
    
    
    /**
     * create(ActionFrameWorkActivity activity)와 같다.
     * @deprecated
     * @param activity
     * @param uiSetType
     * @return
     */
    @Deprecated
    public static ActionbarManager createTFActionbarManager(ActionFrameWorkActivity activity, int uiSetType) {

        return new AndroidActionbarManager(activity);
     
    }
    

    /**
     * Owning activity, whose resources supply drawables and the current orientation.
     */
    protected ActionFrameWorkActivity mActivity;
    /**
     * Single store holding each registered item's text, icon and state. The subclass reads it when
     * building and refreshing the menu.
     */
    protected ActionItemStore mItemContainer;
    protected int mUiSetType = 0;
    /**
     * While this is false, AndroidActionbarManager adds every item hidden. showActionbarItems and
     * hideActionbarItems flip it.
     */
    protected boolean mShowActionbarItems = false;
    
    /**
     * Last title set, reused whenever title visibility is reapplied. It starts empty rather than
     * null.
     */
    protected String mActionbarTitle = "";
    /**
     * Mode flags read by setActionbarTitleVisibility, where limited mode takes precedence over
     * viewer mode and the portrait-title flag.
     */
    protected boolean mIsLimitedMode = false;
    protected boolean mIsViewerMode = false;
    protected boolean mIsShowActionbarTitleOnPortrait = false;
    
    /**
     * Optional hook run on each onPrepareOptionsMenu. Null means none.
     */
    protected OnPrepareOptionsMenuListener mOptionsMenuListener;
    
    /**
     * Starts with an empty store, so no items exist until the add methods are called.
     */
    public ActionbarManager(ActionFrameWorkActivity activity) {
        mActivity = activity;
        mItemContainer = new ActionItemStore();
    }
    
    @Override
    public void addCustomView(int id, View item) {
        mItemContainer.addCustomView(id, item);
    }
    
    /**
     * Registers a single-state button.
     */
    @Override
    public void addIconButton(Integer id, String titleName, Drawable icon) {
        mItemContainer.addActionItem(id, titleName, icon, false);
    }
    
    @Override
    public void addIconButton(Integer id, String titleName, Drawable icon, boolean isTwoState) {
        mItemContainer.addActionItem(id, titleName, icon, isTwoState);
    }
    
    /**
     * Unlike the shorter overloads, this goes through addActionItemWithOrder and also carries the
     * favorite flag.
     */
    @Override
    public void addIconButton(Integer id, String titleName, Drawable icon, boolean isTwoState, boolean isFavoriteAttribute) {
        mItemContainer.addActionItemWithOrder(id, titleName, icon, isTwoState, null, isFavoriteAttribute);
    }
    
    public void addIconButton(Integer id, String titleName, Drawable icon, boolean isTwoState, View customView) {
        mItemContainer.addActionItemWithView(id, titleName, icon, isTwoState, customView);
    }
    
    /**
     * Registers exactly as addIconButton with the two-state flag does. There is no separate
     * title-icon handling here.
     */
    @Override
    public void addTitleIconButton(Integer id, String titleName, Drawable icon, boolean isTwoState) {
        mItemContainer.addActionItem(id, titleName, icon, isTwoState);
    }
    
    @Override
    public void addInvisibleItem(Integer id) {
        // Id 0 is ignored. A null id throws NullPointerException when it is unboxed for this
        // comparison.
        if (id == 0) {
            return;
        }
        mItemContainer.hideItem(id);
    }
    
    @Override
    public void addSeparator(Drawable icon) {
        
    }
    
    /**
     * Adds under a top-level parent of 0 with the favorite flag off.
     */
    @Override
    public void addOptionsMenuItem(int parentId, String menuName, Drawable icon) {
        mItemContainer.addChildItem(0, parentId, menuName, icon, false);
    }
    
    @Override
    public void addOptionsMenuItem(int parentId, String menuName, Drawable icon, boolean isFavoriteAttribute) {
        mItemContainer.addChildItem(0, parentId, menuName, icon, isFavoriteAttribute);
    }
    
    /**
     * Unlike the other overloads, this goes through addMenuItem and passes whether the item may
     * appear on the action bar.
     */
    @Override
    public void addOptionsMenuItem(int parentId, String menuName, Drawable icon, boolean isFavoriteAttribute, boolean isActionbarEnable) {
        mItemContainer.addMenuItem(0, parentId, menuName, icon, isFavoriteAttribute, isActionbarEnable);
    }
    
    @Override
    public void addOptionsSubMenuItem(int topparentId, int parentId, String menuName, Drawable icon) {
        mItemContainer.addChildItem(topparentId, parentId, menuName, icon, false);
    }
    
    @Override
    public void addOptionsSubMenuItem(int topparentId, int parentId, String menuName, Drawable icon, boolean isFavoriteAttribute) {
        mItemContainer.addChildItem(topparentId, parentId, menuName, icon, isFavoriteAttribute);
    }
    
    /**
     * Uses setTextIfPresent, whereas setTitle below uses setText.
     */
    @Override
    public void changeOptionsMenuItemTitile(int id, String title) {
        mItemContainer.setTextIfPresent(id, title);
    }
    
    /**
     * Picks the state provider from the item's type. Types 1 to 4 map to the store itself and any
     * other type maps to null; every getter and setter below falls back on that null.
     */
    public ItemStateProvider getItemStateContainer(int itemId) {
        int itemType = mItemContainer.getItemType(itemId);
        ItemStateProvider container = null;
        
        switch(itemType) {
            case 1:
            case 2:
            case 3:
            case 4:
                container = mItemContainer;
                break;
            default:
                break;
        }
        return container;
    }
    
    /**
     * Returns -1 when no provider exists, a value that matches none of View.VISIBLE, INVISIBLE or
     * GONE.
     */
    @Override
    public int getItemVisibility(int item) {
        if (getItemStateContainer(item) == null) {
            return -1;
        }
        return getItemStateContainer(item).getItemVisibility(item);
    }
    
    /**
     * With no provider this returns the boxed Integer -1 rather than null.
     */
    @Override
    public Object getSelected(int item) {
        if (getItemStateContainer(item) == null) {
            return -1;
        }
        return getItemStateContainer(item).getSelected(item);
    }

    public void inflate(int resid){
        
    }
    
    /**
     * Items of unknown type read as disabled.
     */
    @Override
    public Boolean isEnabled(int item) {
        if (getItemStateContainer(item) == null) {
            return false;
        }
        return getItemStateContainer(item).isEnabled(item);
    }

    @Override
    public boolean isLimitedMode(){
        return mIsLimitedMode;
    }
    
    @Override
    public Boolean isSelected(int item) {
        if (getItemStateContainer(item) == null) {
            return false;
        }
        return getItemStateContainer(item).isSelected(item);
    }

    /**
     * The listener receives this manager, not the Menu, so it adjusts items through the manager's
     * setters. Returning true keeps the menu displayed.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
      
        if(mOptionsMenuListener != null){
            mOptionsMenuListener.onPrepareOptionsMenu(this);
        }
        return true;
    }
    
    
    /**
     * Ignored without a provider, as are the other state setters here.
     */
    @Override
    public void setEnabled(int item, boolean enable) {
        if (getItemStateContainer(item) != null) {
            getItemStateContainer(item).setEnabled(item, enable);
        }
    }
    
    /**
     * The resource id is resolved through the activity before storing, so an unknown id fails here
     * rather than when the menu is built.
     */
    @Override
    public void setIcon(int id, int iconId) {
        mItemContainer.setIcon(id, mActivity.getResources().getDrawable(iconId));
    }
    
    @Override
    public void setIcon(int id, Drawable icon) {
        mItemContainer.setIcon(id, icon);
    }

    @Override
    public void setItemVisibility(int item, int visibility) {

        // Id 0 is ignored, matching addInvisibleItem.
        if(item == 0){
            return;
        }
        
        if (getItemStateContainer(item) != null) {
            getItemStateContainer(item).setItemVisibility(item, visibility);
        }
    }
    
    /**
     * Only turning limited mode on reapplies title visibility. Turning it off leaves the bar
     * unchanged until something else reapplies it.
     */
    @Override
    public void setLimitedMode(boolean isLimitedMode){
        mIsLimitedMode = isLimitedMode;
        if(mIsLimitedMode){
            setActionbarTitleVisibility(mActivity.getResources().getConfiguration().orientation);
        }
    }
    
    
    /**
     * Sets an {@link OnPrepareOptionsMenuListener} to receive requests to prepare
     * the options menu.
     * 
     * @param listener the listener, or null to clear it
     */
    @Override
    public void setOnPrepareOptionsMenuListener(OnPrepareOptionsMenuListener listener){
        mOptionsMenuListener = listener;
    }
    
    @Override
    public void setSelected(int item, Object selected) {
        if (getItemStateContainer(item) != null) {
            getItemStateContainer(item).setSelected(item, selected);
        }
    }

    @Override
    public void setSelected(int item, boolean selected) {
        if (getItemStateContainer(item) != null) {
            getItemStateContainer(item).setSelected(item, selected);
        }
    }
    
    @Override
    public void setShowActionbarTitleOnPortrait(boolean isShow){
        // Reapplies title visibility for the current orientation only when the flag actually
        // changes.
        if(mIsShowActionbarTitleOnPortrait != isShow){
            mIsShowActionbarTitleOnPortrait = isShow;
            setActionbarTitleVisibility(mActivity.getResources().getConfiguration().orientation);
        }
    }
  
    @Override
    public void setSplitMode(boolean isSplitMode){

    }
    
    @Override
    public void setTitle(int id, String text) {
        mItemContainer.setText(id, text);
    }
    
    @Override
    public void setUISet(int uiSetType){
        mUiSetType = uiSetType;
    }
    
    /**
     * As with limited mode, only entering viewer mode triggers a title refresh.
     */
    @Override
    public void setViewerMode(boolean isViewerMode){
        mIsViewerMode = isViewerMode;
        if(mIsViewerMode){
            setActionbarTitleVisibility(mActivity.getResources().getConfiguration().orientation);
        }
    }

}
