/*
 * Puts the stored action items onto the platform ActionBar through the activity's options menu.
 * invalidate asks the activity to rebuild the menu only when the store is dirty, and
 * showActionbarItems and hideActionbarItems force that flag first. onCreateOptionsMenu adds bar
 * items first, then overflow and sub-menu items. onPrepareOptionsMenu reapplies only the store's
 * changed ids and then clears that list. Title display is derived from the limited, viewer and
 * portrait-title flags together with the current orientation.
 */
package com.fenvidor.android.common.widget.actionbar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.util.SparseArray;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * The ActionBar is captured once at construction and may be null. Methods that test mActionBar
 * return early in that case.
 */
@SuppressLint({ "ResourceAsColor", "InlinedApi", "NewApi" })
public class AndroidActionbarManager extends ActionbarManager {
    private ActionBar mActionBar;
    // True only while invalidate's invalidateOptionsMenu call runs, so code reached during that
    // call can detect the rebuild.
    private boolean mIsInvalidating;
    // Window decor view, used to look up the home and item views by id.
    private View decorView;

    // Menu items keyed by item id, filled as addActionbarItem creates them. An id added again
    // replaces its earlier entry.
    private SparseArray<MenuItem> mMenus = null;
    
    // Ids registered through addCollapseActionViewButton. The list is created on first use, and
    // null means none.
    private ArrayList<Integer> mCollapseActionViewItem;
    
    // Disabled look for icons: multiplied by light gray (222, 222, 222) and drawn at alpha 64
    // instead of 255.
    private static final ColorFilter DISABLE_COLOR_FILTER = new PorterDuffColorFilter(Color.rgb(222, 222, 222), PorterDuff.Mode.MULTIPLY);
    private static final int ALPHAVALUE_DISABLE = 64;
    private static final int ALPHAVALUE_ENABLE = 255;

    // The ActionBar is read once here. getActionbarHeight, getDisplayOptions and similar methods
    // fetch it again from the activity instead.
    public AndroidActionbarManager(ActionFrameWorkActivity activity) {

        super(activity);
        
        mActionBar = activity.getActionBar();
        decorView = mActivity.getWindow().getDecorView(); 
        mMenus = new SparseArray<MenuItem>(4);
    }
  
    // Adds one item to a menu or sub-menu with the store's text, icon and enabled state, and hooks
    // a click listener when the store reports a specific action. The item is visible only if items
    // are currently shown and the store marks it View.VISIBLE.
    private void addActionbarItem(Menu menu, int id, int showAsAction, int order) {
        Menu groupMenu = menu;
        MenuItem item = groupMenu.add(0, id, order, mItemContainer.getText(id));

        if (mItemContainer.getCustomView(id) != null) {
            item.setActionView(mItemContainer.getCustomView(id));
        }
        item.setIcon(mItemContainer.getIcon(id));
        item.setTitle(mItemContainer.getText(id));
        setEnabled (item, mItemContainer.isEnabled(id));
        
        if (mItemContainer.hasSpecificAction(id)) {

            int menuId = item.getItemId();
            // The activity's registered click listener wins, and getAction is consulted only when
            // there is none. A null from both leaves the item without a listener.
            MenuItem.OnMenuItemClickListener listener = mActivity.getMenuClickListener(menuId);
            if (listener == null){
                listener = mActivity.getAction(menuId);
            }
            item.setOnMenuItemClickListener(listener);

        }
        item.setShowAsAction(showAsAction);
        boolean visible = (mItemContainer.getItemVisibility(id) == View.VISIBLE);
        
        if (mShowActionbarItems && visible) {
            item.setVisible(true);

        } else {
            item.setVisible(false);
        }
        
        this.mMenus.put(id, item);
        
    }

    // Adds each action id once, skipping repeats via checkId. Each id gets order 100 unless the
    // store holds an "order" property. showAsAction is SHOW_AS_ACTION_IF_ROOM (1), or 9 when
    // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW (8) is added for collapse ids.
    @SuppressWarnings("deprecation")
    private void addActionbarItems(Menu menu, Enumeration<Integer> en) {
        // Holds the ids already added. Unfilled slots are 0, so an id of 0 counts as seen while
        // any slot is still empty.
        int array[] = new int[mItemContainer.getActionCount()];
        int i = 0;
        
        while (en.hasMoreElements()) {
            Integer id = (Integer) en.nextElement();
            int actionId = id.intValue();
        
            if (checkId(array, actionId)) {
                array[i] = actionId;
                i++;
                
                Object property = mItemContainer.getProperty(actionId, "order");
                int order = 100;
                if(property != null){
                    order = (Integer) property;
                }
            
                int showAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;
                
                //Collapse ActionView 처리.
                if(mCollapseActionViewItem != null && mCollapseActionViewItem.contains(id)){
                    showAsAction = showAsAction | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;
                }
                
                addActionbarItem( menu, actionId, showAsAction, order);
            
            }
            
        }
        
        
    }

    // Adds overflow items in enumeration order, all as SHOW_AS_ACTION_NEVER. An id without an
    // "order" property inherits the last order seen, so orders 5, none, 7 become 5, 5, 7. An id
    // with a parent goes into that parent's sub-menu.
    private void addOverflowMenuItems(Menu menu, Enumeration<Integer> en, MenuItem.OnMenuItemClickListener listner) {
        // 순서 속성이 없는 항목은 이전 항목의 순서를 이어받는다.
        int order = 100;
            
        while (en.hasMoreElements()) {
            Integer id = (Integer) en.nextElement();
            
            Object property = mItemContainer.getProperty(id, "order");
            if(property != null){
               order = ((Integer)property).intValue();
            } 
            
            int parentMenuId = mItemContainer.getParentId(id);
            
            if(parentMenuId != 0){
              // The parent must already be in this menu, added earlier in this loop or by
              // addActionbarItems.
              MenuItem parentMenuItem = menu.findItem(parentMenuId);
              SubMenu subMenu = null;
              if(!parentMenuItem.hasSubMenu()){
                // A plain item cannot gain children, so it is removed and re-added as a sub-menu
                // with the same group, id, order and title. Its icon and enabled state are copied
                // onto the new item and its icon onto the sub-menu header.
                menu.removeItem(parentMenuId);
                subMenu = menu.addSubMenu(parentMenuItem.getGroupId(), parentMenuItem.getItemId(), parentMenuItem.getOrder(), parentMenuItem.getTitle());
                menu.findItem(parentMenuItem.getItemId()).setIcon(parentMenuItem.getIcon());
                menu.findItem(parentMenuItem.getItemId()).setEnabled(parentMenuItem.isEnabled());
                subMenu.setHeaderIcon(parentMenuItem.getIcon());
              }else{
                  subMenu = parentMenuItem.getSubMenu();
              }
              
              addActionbarItem(subMenu, id, MenuItem.SHOW_AS_ACTION_NEVER, order);
   
            }else{
                addActionbarItem(menu, id, MenuItem.SHOW_AS_ACTION_NEVER, order);
            }
            
        }
    }

    // Linear scan that returns false when id is already in the array and true otherwise.
    private boolean checkId(int array[], int id) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == id) {
                return false;
            }
        }
        return true;
    }
    
    // Registers a button with a custom view and records its id so addActionbarItems adds the
    // collapse-action-view flag. Each call appends the id again.
    @Override
    public void addCollapseActionViewButton(Integer id, String titleName, Drawable icon, View customView){
        super.addIconButton(id, titleName, icon, false, customView);
        
        if(mCollapseActionViewItem == null){
            mCollapseActionViewItem = new ArrayList<Integer>();
        }
        mCollapseActionViewItem.add(id);
        
    }
    
    // Finds the home view. When it sits in a FrameLayout, the enclosing LinearLayout is returned
    // if there is one, otherwise the FrameLayout. The result is made focusable, and null is
    // returned when no home view exists.
    @Override
    public View findActionbarHomeItem(){
        View home = decorView.findViewById(android.R.id.home);
        
        if(home != null){
            ViewParent parent = home.getParent();
            
            if(parent instanceof FrameLayout){
                ViewParent viewGroup = parent.getParent();
                
                if(viewGroup instanceof LinearLayout){
                    home = (ViewGroup) viewGroup;
                }else{
                    home = (ViewGroup) parent;
                }
            }
                    
            home.setFocusable(true);
            home.setFocusableInTouchMode(true);  
        }
            
        return home;
    }
    
    // Looks the id up in the window's decor view. The result is null when the view is not found or
    // the activity is null.
    @Override
    public View findActionbarItem(int itemId){
        View result;

        result = null;

        if (mActivity != null) {
            result = decorView.findViewById(itemId);
        }

        return result;
    }
    
    @Override
    public int getActionbarHeight() {
        return mActivity.getActionBar().getHeight();
    }
    
    // Maps the bar's showing state to VISIBLE or GONE, never INVISIBLE. A missing ActionBar also
    // gives GONE.
    @Override
    public int getActionbarVisibility() {
        if (mActionBar == null) {
            return View.GONE;
        }
        int visibility;
        if (mActionBar.isShowing()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        return visibility;
    }

    @Override
    public int getDisplayOptions() {
        return mActivity.getActionBar().getDisplayOptions();
    }
    
    @Override
    public void hideActionbar() {
        if (mActionBar == null) {
            return;
        }
        
        mActionBar.hide();
    }

    // Marks the store dirty so invalidate does not skip the rebuild.
    @Override
    public void hideActionbarItems() {
        mShowActionbarItems = false;
        mItemContainer.dirty = true;
        invalidate();
           
    }
    
    // The dirty flag is cleared after invalidateOptionsMenu returns, so a dirty mark set during
    // that call is cleared as well.
    @Override
    public void invalidate(){

        if (mItemContainer.dirty) {
            mIsInvalidating = true;
            mActivity.invalidateOptionsMenu();
            mItemContainer.dirty = false;
            mIsInvalidating = false;
        }       
    }

    public boolean isInvalidating() {
        return mIsInvalidating;
    }

    @Override
    public boolean isShowActionbarItems() {
        return mShowActionbarItems;
    }
   

    // Bar items are added before overflow items. On an exception it is printed and true is still
    // returned, keeping whatever items were added before it.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
            try{
                
                addActionbarItems(menu,mItemContainer.getActionIds());
                addOverflowMenuItems(menu,mItemContainer.getMenuIds(),null);
            
            }catch(Exception e){       
                e.printStackTrace();
            }
            
        
        return true;
    }

    // Runs the base hook, and so the listener, before reading the store's changed ids. Only ids
    // found in this menu with type 3 get their title, enabled state and visibility refreshed.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        
        try{
            
            MenuItem item;
            Enumeration<Integer> en = mItemContainer.getChangedIds();
            
            
            while (en.hasMoreElements()) {
                int itemId = en.nextElement();
                
                item = menu.findItem(itemId);

                if (item != null) {
                    
                    int itemType = mItemContainer.getItemType(itemId);
                    switch (itemType) {
                    	case 3:
                    		item.setTitle(mItemContainer.getText(itemId));
                    		setEnabled(item, mItemContainer.isEnabled(itemId));
                            setVisible(item, mItemContainer.getItemVisibility(itemId));
                            break;
                    }
                    
                }
            }

            // Cleared after the loop, so a changed id that was not found in this menu is not
            // retried on a later pass.
            mItemContainer.clearChanged();
            
        }catch(Exception e){
            e.printStackTrace();
        }

        return true;
    }

    // Expects the home view to be an ImageView. Otherwise the cast fails and the exception is only
    // printed.
    @Override
    public void setActionbarIcon(int resId) {
        try {
            View view = decorView.findViewById(android.R.id.home);
            if(view != null){
                Log.i("test","test");
                ImageView home = (ImageView) view;
                home.setImageResource(resId); 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Null becomes an empty title. The value is also kept in mActionbarTitle for later
    // title-visibility passes.
    @Override
    public void setActionbarTitle(String title) {
        if(title == null){
            title = "";
        }
        
        mActionbarTitle = title;
        mActivity.setTitle(title);
        mActionBar.setTitle(title);
    }

    // Does nothing without an ActionBar or in list navigation. DISPLAY_SHOW_TITLE is toggled with
    // ^, so each toggle is guarded by the current bit. With 0x0A in portrait, 0x0A ^ 0x08 gives
    // 0x02 and hides the title, while the same toggle on 0x02 would show it. Limited mode always
    // shows the title and uses the limited-mode string in portrait. Viewer mode or the portrait
    // flag shows the stored title. Otherwise portrait hides the title and landscape shows it.
    @Override
    public void setActionbarTitleVisibility(int mode){

        if(mActionBar == null){
            return;
        }
        
        if(mActionBar.getNavigationMode() == NAVIGATION_MODE_LIST){
            return;
        }
        int options = mActionBar.getDisplayOptions();
        
        if(mIsLimitedMode){

            if(DISPLAY_SHOW_TITLE != (options & DISPLAY_SHOW_TITLE)){
                mActionBar.setDisplayOptions(options ^ DISPLAY_SHOW_TITLE);
            }
            
            String limitedModetitle = mActivity.getResources().getString(R.string.actionbar_limited_mode_title_postfix);
            
            switch(mode){
                case Configuration.ORIENTATION_LANDSCAPE:
                    mActivity.setTitle(mActionbarTitle);
                    mActionBar.setTitle(mActionbarTitle);
                    break;
                    
                case Configuration.ORIENTATION_PORTRAIT:
                    mActivity.setTitle(limitedModetitle);
                    mActionBar.setTitle(limitedModetitle);
                    break;
            }
            
        }else{
            
            if(mIsViewerMode || mIsShowActionbarTitleOnPortrait){
                
                if(DISPLAY_SHOW_TITLE != (options & DISPLAY_SHOW_TITLE)){
                    mActionBar.setDisplayOptions(options ^ DISPLAY_SHOW_TITLE);
                }
                
                mActivity.setTitle(mActionbarTitle); 
                mActionBar.setTitle(mActionbarTitle); 
                return;
            }
            
            switch(mode){
                case Configuration.ORIENTATION_LANDSCAPE:
                    
                    if(DISPLAY_SHOW_TITLE != (options & DISPLAY_SHOW_TITLE)){
                        mActionBar.setDisplayOptions(options ^ DISPLAY_SHOW_TITLE);
                    }
                    
                    mActivity.setTitle(mActionbarTitle);
                    mActionBar.setTitle(mActionbarTitle);
                    break;
            
                case Configuration.ORIENTATION_PORTRAIT:
                    if(DISPLAY_SHOW_TITLE == (options & DISPLAY_SHOW_TITLE)){
                        mActionBar.setDisplayOptions(options ^ DISPLAY_SHOW_TITLE);
                    }        
                    break;
            }
            
        }
    
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean enabled) {

        ActionBar actionBar = mActivity.getActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    
    }

    @Override
    public void setDisplayOptions(int options) {
        mActivity.getActionBar().setDisplayOptions(options);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean enabled) {
        ActionBar actionBar = mActivity.getActionBar();
        if(actionBar != null){
            actionBar.setDisplayShowHomeEnabled(enabled);
        }
        
    }

    // Type 3 items only toggle enabled. For other types the store's icon is dimmed (alpha 64 plus
    // the gray filter) or restored (alpha 255, no filter) and reassigned. When the store has no
    // icon, the item, including its enabled state, is left untouched.
    public void setEnabled(MenuItem item, boolean enable){
        if (item == null) {
            return;
        }
        int itemId = item.getItemId();
        int itemType = mItemContainer.getItemType(itemId);
        
              
        switch (itemType) {
            case 3:
                item.setEnabled(enable);
                break;
            default:
                Drawable drawable = mItemContainer.getIcon(itemId);
                if (drawable != null) {
                    int mAlphaVale;
                    if (enable) {
                        mAlphaVale = ALPHAVALUE_ENABLE;
                        drawable.clearColorFilter();
                    } else {
                        mAlphaVale = ALPHAVALUE_DISABLE;
                        drawable.setColorFilter(DISABLE_COLOR_FILTER);
                    }
                    drawable.setAlpha(mAlphaVale);
                    item.setIcon(drawable);
                    item.setEnabled(enable);
                }
                break;
        }

    }
    
    @Override
    public void setParentView(ViewGroup view) {
        // Actionbar는 Activity의 영역이기 때문에 별도로 아이템 사이즈 설정은 불필요하다.
        return;
    }
    
    @Override
    public void setProgressIndicatorVisibility(boolean visible, int type) {
        mActivity.setProgressBarIndeterminateVisibility(visible);
    }

    // Looks the method up by name on the ActionBar's runtime class and invokes it reflectively. A
    // missing ActionBar returns early.
    @Override
    public void setShowHideAnimationEnabled(boolean enabled) {

        ActionBar actionBar = mActivity.getActionBar();
        if(actionBar == null){
            return;
        }
        
      try {
          final Class<?> c = actionBar.getClass();
          Method show = c.getMethod("setShowHideAnimationEnabled", 
        		  new Class[]{ boolean.class });
          // The enabled argument is passed on as given. Any lookup or invoke
          // failure is only printed.
          show.invoke(actionBar, new Object[]{ enabled });
      } catch (Exception e) {
          e.printStackTrace();
      }
    }
    
    // One flag drives three settings together: showing home, using the logo, and enabling the home
    // button.
    @Override
    public void setUseHomeButton(boolean useHome) {

        ActionBar actionBar = mActivity.getActionBar();
        
        if(actionBar == null){
            return;
        }
        
        
        actionBar.setDisplayShowHomeEnabled(useHome);
        actionBar.setDisplayUseLogoEnabled(useHome);
        actionBar.setHomeButtonEnabled(useHome);
    }
    
    // Only entering viewer mode reapplies title visibility, as in the base class.
    @Override
    public void setViewerMode(boolean isViewerMode){
        mIsViewerMode = isViewerMode;
        if(mIsViewerMode){
            setActionbarTitleVisibility(mActivity.getResources().getConfiguration().orientation);
        }
    }
    
    // Only View.VISIBLE makes the item visible. INVISIBLE and GONE both hide it.
    public void setVisible(MenuItem item, int visibility){
        item.setVisible(visibility == View.VISIBLE);
    }
    
    @Override
    public void showActionbar() {
        if (mActionBar == null) {
            return;
        }

        mActionBar.show();
    }


    // Marks the store dirty so the following invalidate rebuilds the menu, with items now shown
    // wherever the store marks them visible.
    @Override
    public void showActionbarItems() {
    	
        mShowActionbarItems = true;
        mItemContainer.dirty = true;
        invalidate();
    }


}
