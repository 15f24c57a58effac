/*
 * Hosts the file manager's home screen, with buttons for recent files, storage, all documents,
 * favorites and online. On tablets (R.bool.isTablet) it moves the window content into a
 * SlidingMenu, puts a RecentFragment in R.id.home_content on first launch, and lays the menu out
 * again whenever its size changes. On phones no menu exists: only the chosen button's id is
 * recorded, and screens are opened through ActivityHelper. A button click calls markSelected and
 * then either calls showContent, after which the menu's closed listener calls openSelectedScreen,
 * or calls openSelectedScreen at once. onActivityResult reloads, rescans or leaves selection mode
 * in whatever fragment is in R.id.home_content. The static orientationChanged flag is set in
 * onRestoreInstanceState and cleared in onPostCreate, so the splash banner is skipped after a
 * rotation.
 */
package com.fenvidor.android.manager;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.e;
import com.slidingmenu.lib.h_2;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.dialog.ExitConfirmDialog;
import com.fenvidor.android.common.util.CacheServiceController;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.manager.content.AbsFileListFragment;
import com.fenvidor.android.manager.content.FavoriteFragment;
import com.fenvidor.android.manager.content.RecentFragment;
import com.fenvidor.android.manager.local.AllFilesFragment;
import com.fenvidor.android.manager.local.LocalFragment;
import com.fenvidor.android.manager.local.LocalListTask;
import com.fenvidor.android.manager.online.OnlineActivity;
import com.fenvidor.android.manager.online.OnlineFragment;
import com.fenvidor.android.manager.online.OnlineServiceFactory;
import com.fenvidor.android.manager.online.SelectOnlineActivity;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeActivity extends LordedorActivity implements View.OnClickListener, View.OnLongClickListener {
    protected View     recentButton;
    protected View     storageButton;
    protected View     allDocsButton;
    protected View     favoriteButton;
    protected View     onlineButton;

    protected SlidingMenu slidingMenu;

    /**
     * -1 means no button is selected; otherwise this holds the resource id last passed to
     * markSelected. It is saved across recreation and read by openSelectedScreen.
     */
    protected int      selectedViewId       = -1;
    /**
     * Set from R.bool.isTablet in onCreate. When false, no SlidingMenu is built, so slidingMenu
     * stays null and markSelected skips highlighting.
     */
    protected boolean  isTablet             = false;
    private Toast      toast;
    /**
     * Screen size minus the status bar height, computed once in onCreate; updateSlidingLayout
     * compares the menu's reported size against it.
     */
    private Point      screenSize;
    /**
     * Only carried through the saved-state Bundle under "tooltip-isShowing".
     */
    private boolean    isTooltipShowing     = false;
    private boolean    pendingFlag          = false;
    /**
     * Set only when a back press falls through to the default handling; onDestroy reads it to
     * decide whether to set homeRestored.
     */
    private boolean    backPressedExit      = false;
    /**
     * Recorded in onPostCreate and saved under "orientation", so the next instance can tell
     * whether it was recreated by a rotation.
     */
    private int        lastOrientation;
    public static boolean homeRestored      = true;
    /**
     * Static so it survives recreation of the activity: set in onRestoreInstanceState, which runs
     * before onPostCreate, and read and cleared there.
     */
    static boolean     orientationChanged   = false;

    /**
     * No-op on phones. On tablets, and only while slidingMenu.a.g is true, sets item 0 on
     * slidingMenu.a. It is used on first start and when the saved state says the menu was showing.
     */
    private void showMenu() {
        if (slidingMenu == null) {
            return;
        }
        if (slidingMenu.a.g == true) {
            slidingMenu.a.setCurrentItemInternal(0, 0, false);
        }
    }

    /**
     * Touch on the above view stays disabled until openSelectedScreen turns it back on. Callers in
     * this class only reach this method when slidingMenu is non-null.
     */
    private void showContent() {
        slidingMenu.setAboveTouchEnabled(false);
        if (slidingMenu == null) {
            return;
        }
        if (slidingMenu.a.g == true) {
            slidingMenu.a.setCurrentItemInternal(1, 0, false);
        }
    }

    /**
     * Maps selectedViewId to an ActivityHelper start call. Any other id, such as the online button
     * or -1, starts nothing. Also called by the menu's closed listener and by result code 1001.
     */
    public final void openSelectedScreen() {
        if (selectedViewId == R.id.home_storage) {
            ActivityHelper.get().startLocal(HomeActivity.this);
        } else if (selectedViewId == R.id.home_recent) {
            ActivityHelper.get().startRecent(HomeActivity.this);
        } else if (selectedViewId == R.id.home_favorite) {
            ActivityHelper.get().startFavorite(HomeActivity.this);
        } else if (selectedViewId == R.id.home_alldocs) {
            ActivityHelper.get().startAllDocs(HomeActivity.this, 0);
        }
        if (slidingMenu != null)
            slidingMenu.setAboveTouchEnabled(true);
    }

    /**
     * Same sequence as a storage click in onClick. Here openSelectedScreen sits inside the
     * slidingMenu null check, so on phones the selection is only recorded.
     */
    public final void onStorageSelected() {
        markSelected(storageButton);
        if (slidingMenu != null) {
            slidingMenu.setSelectedView(storageButton);
            // When both slidingMenu.a.g and slidingMenu.d() hold, the content slides in and the
            // screen opens later from the closed listener; otherwise it opens at once.
            if (slidingMenu.a.g && slidingMenu.d()) {
                showContent();
            } else {
                openSelectedScreen();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 from any request reopens the selected screen and skips every
        // request-specific branch below.
        if (resultCode == 1001) {
            openSelectedScreen();
            return;
        }
        // Result code 500 finishes the activity and ends the app's own process.
        if (resultCode == 500) {
            this.finish();
            Process.killProcess(Process.myPid());
            return;
        }
        // Request 107 reloads the shown fragment only if the returned Intent sets
        // "showHiddenFilesOptionChanged".
        if (requestCode == 107 && data != null && data.getBooleanExtra("showHiddenFilesOptionChanged", false)) {
            refreshCurrentFragment();
        }
        if (requestCode == 107 && data != null && data.getBooleanExtra("showHiddenFilesOptionChanged", false)) {
            refreshCurrentFragment();
        }

        // Request 99 restarts LocalListTask on the current directory, but only for a LocalFragment
        // whose storage type is 0 or 3.
        if (requestCode == 99) {
            Fragment localFragment = getFragmentManager().findFragmentById(R.id.home_content);
            if (localFragment != null && localFragment.isAdded() && localFragment instanceof LocalFragment) {
                LocalFragment fragment = (LocalFragment)localFragment;
                if (fragment.getStorageType() == 0 || fragment.getStorageType() == 3) {
                    LocalListTask.start(this, fragment.getFileOperator(), fragment.getCurrentFile());
                }
            }
        }

        // Request 112 is the SelectOnlineActivity picker started from onClick. On RESULT_OK it
        // highlights the online button and opens the chosen "onlineTag"; "offlineMode" defaults to
        // false when absent.
        if (requestCode == 112 && resultCode == RESULT_OK && data != null) {
            String onlineTag = data.getStringExtra("onlineTag");
            markSelected(onlineButton);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(onlineButton);
                if (slidingMenu.a.g && slidingMenu.d()) {
                    showContent();
                }
            }

            Bundle extra = data.getExtras();
            boolean offlineMode = extra.getBoolean("offlineMode", false);
            if (offlineMode) {
                ActivityHelper.get().startOnline(this, onlineTag, true);
            } else {
                ActivityHelper.get().startOnline(this, onlineTag, false);
            }
        }
        
        // Request 125 with RESULT_OK persists "confirmed_tooltip" in FileManagerPrefs.
        if (requestCode == 125) {
            if (resultCode == RESULT_OK) {
                FileManagerPrefs.getInstance(this).prefs.edit().putBoolean("confirmed_tooltip", true).commit();
            }
        }

        if (requestCode == 104) {
            refreshCurrentFragment();
        }

        // Requests 107 and 108 switch off selection mode in whichever of the four list fragment
        // types is shown; other fragments are left alone.
        if (requestCode == 107 || requestCode == 108) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.home_content);
            if (fragment != null && fragment.isAdded()) {
                AbsFileListFragment fileListFragment = null;

                if (fragment instanceof LocalFragment) {
                    fileListFragment = (LocalFragment)fragment;
                    fileListFragment.setSelectionMode(false);
                } else if (fragment instanceof AllFilesFragment) {
                    fileListFragment = (AllFilesFragment)fragment;
                    fileListFragment.setSelectionMode(false);
                } else if (fragment instanceof FavoriteFragment) {
                    fileListFragment = (FavoriteFragment)fragment;
                    fileListFragment.setSelectionMode(false);
                } else if (fragment instanceof RecentFragment) {
                    fileListFragment = (RecentFragment)fragment;
                    fileListFragment.setSelectionMode(false);
                }
            }
        }

        // Requests 100 and 99 restart online service startup. This branch acts only on an
        // OnlineFragment, while the request 99 branch above acts only on a LocalFragment, so at
        // most one of them does anything.
        if (requestCode == 100 || requestCode == 99) {
            View container = findViewById(R.id.home_content);
            if (container != null) {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.home_content);
                if ((fragment instanceof OnlineFragment) && fragment != null && fragment.isAdded()) {
                    ((OnlineFragment)fragment).initServiceStartup();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The four local buttons share one sequence: record the selection, sync the menu's
        // selected view, then either slide in the content (the closed listener opens the screen)
        // or open the screen directly.
        int id = v.getId();
        if (id == R.id.home_storage) {
            markSelected(v);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(v);
                if (slidingMenu.a.g && slidingMenu.d()) {
                    showContent();
                    return;
                }
            }
            openSelectedScreen();
        } else if (id == R.id.home_alldocs) {
            markSelected(v);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(v);
                if (slidingMenu.a.g && slidingMenu.d()) {
                    showContent();
                    return;
                }
            }
            openSelectedScreen();
        } else if (id == R.id.home_recent) {
            markSelected(v);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(v);
                if (slidingMenu.a.g && slidingMenu.d()) {
                    showContent();
                    return;
                }
            }
            openSelectedScreen();
        } else if (id == R.id.home_favorite) {
            markSelected(v);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(v);
                if (slidingMenu.a.g && slidingMenu.d()) {
                    showContent();
                    return;
                }
            }
            openSelectedScreen();
        } else if (id == R.id.home_online) {
            // The online button does not change the selection here. For LGCLOUD_SERVICE it opens
            // OnlineActivity directly; otherwise it opens the picker in mode 0, and the result is
            // handled under request 112.
            switch (OnlineServiceFactory.getServiceType()) {
                case LGCLOUD_SERVICE:
                    startActivity(new Intent(this, OnlineActivity.class));
                    break;
                default:
                    Intent intent = new Intent(this, SelectOnlineActivity.class);
                    intent.putExtra("mode", 0);
                    startActivityForResult(intent, 112);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with OnlineServiceFactory.release() in onDestroy.
        OnlineServiceFactory.register(this, null);
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setTitle("");
        }

        setContentView(R.layout.home);
        isTablet = getResources().getBoolean(R.bool.isTablet);

        // calculate margin at run time accurately for phone/wide; resource
        // alone is not enough. not used in phone mode.
        this.screenSize = ManagerUtils.getScreenSize((Context) this);
        this.screenSize.y -= ManagerUtils.getStatusBarHeight((Context) this);

        View content = findViewById(R.id.home_content);

        // menu is not used in phone mode
        if (isTablet) {
            // setup menu; right-hand menu for right-to-left layouts
            slidingMenu = new SlidingMenu(this, null);
            if (LayoutDirectionUtil.isRtl(this) == true) {
                slidingMenu.setMode(1);
            } else {
                slidingMenu.setMode(0);
            }
            slidingMenu.setTouchModeAbove(1);
            slidingMenu.setBehindScrollScale(0.0f);
            slidingMenu.setBehindWidthRes(R.dimen.slidingmenu_behind_width);
            slidingMenu.setFadeEnabled(false);
            slidingMenu.setMenu(R.layout.home_menu);
            slidingMenu.setSelectorEnabled(true);
            slidingMenu.setSelectorDrawable(R.drawable.side_menu_select);

            // put sliding menu on top of window content
            SlidingMenu menu = slidingMenu;
            // Throws if the menu already has a parent, before the window's view tree is changed.
            if (menu.getParent() != null) {
                throw new IllegalStateException("This SlidingMenu appears to already be attached");
            }

            // get the window background if it's set
            int background = 0;
            int[] attrs = new int[] { android.R.attr.windowBackground };
            TypedArray a = getTheme().obtainStyledAttributes(attrs);
            background = a.getResourceId(0, 0);
            a.recycle();

            // move the window content into the sliding menu
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            // The decor view's child 0 is taken as the whole window content. It is removed before
            // the menu is added so the decor keeps a single child, and it is then set as the
            // menu's content.
            ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);

            decor.removeView(decorChild); // remove window content
            decor.addView(menu); // add sliding menu in its place
            menu.setContent(decorChild); // set window content as above view

            // Re-runs updateSlidingLayout whenever slidingMenu reports a new size.
            slidingMenu.setOnSizeChangedListener(new h_2() {
                @Override
                public void a(int newW, int newH) {
                    updateSlidingLayout(newW, newH);
                }
            });

            // This listener is how a click opens a screen after showContent has slid the content
            // in.
            slidingMenu.setOnClosedListener(new e() {
                @Override
                public void a() {
                    openSelectedScreen();
                }
            });

            // set up initial layout at startup
            updateSlidingLayout(slidingMenu.getWidth(), slidingMenu.getHeight());

            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.home_content);
            // After recreation the FragmentManager restores the earlier fragment, so
            // RecentFragment is installed only when nothing is there, as on first launch.
            if (fragment == null) {
                fragment = new RecentFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.home_content, fragment, "RecentFragment");
                fragmentTransaction.commit();

            }
        }

        // set click handlers and find views
        recentButton = findViewById(R.id.home_recent);
        if (recentButton != null) {
            recentButton.setOnClickListener(this);
            recentButton.setOnLongClickListener(this);
        }

        // The layout must contain R.id.home_storage and R.id.home_favorite. Unlike the other
        // buttons they are used without a null check, here and in markSelected.
        storageButton = findViewById(R.id.home_storage);
        storageButton.setOnClickListener(this);
        storageButton.setOnLongClickListener(this);

        allDocsButton = findViewById(R.id.home_alldocs);
        if (allDocsButton != null) {
            allDocsButton.setOnClickListener(this);
            allDocsButton.setOnLongClickListener(this);
        }

        favoriteButton = findViewById(R.id.home_favorite);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setOnLongClickListener(this);

        onlineButton = findViewById(R.id.home_online);
        if (onlineButton != null) {
            onlineButton.setVisibility(View.GONE);
        }

        View extendedMenu = findViewById(R.id.home_menu_extended);
        if (extendedMenu != null) {
            extendedMenu.setVisibility(View.GONE);
        }

        View menuFrame = findViewById(R.id.home_menu_frame);
        if (menuFrame != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuFrame.getLayoutParams();
            // Halves the top margin, copies it to the bottom and centers the frame; for example, a
            // top margin of 40 becomes 20 on top and 20 on the bottom.
            params.topMargin /= 2;
            params.bottomMargin = params.topMargin;
            params.gravity = Gravity.CENTER;
            menuFrame.setLayoutParams(params);
        }

        // select view if activity state was saved, or mark the recent
        // button selected on first startup
        if (savedInstanceState != null) {
            // A saved value of -1 means nothing was selected, and restoring the selection is
            // skipped.
            int viewId = savedInstanceState.getInt("selectedViewId");
            isTooltipShowing = savedInstanceState.getBoolean("tooltip-isShowing");

            if (viewId != -1) {
                View v = findViewById(viewId);
                if (v != null) {
                    markSelected(v);
                    if (slidingMenu != null) {
                        slidingMenu.setSelectedView(v);
                    }
                }
            }

            if (slidingMenu != null && savedInstanceState.getBoolean("slidingmenu-isMenuShowing")) {
                showMenu();
            }
        } else {
            // On first start, Recent is marked selected, which matches the RecentFragment placed
            // above on tablets.
            markSelected(recentButton);
            if (slidingMenu != null) {
                slidingMenu.setSelectedView(recentButton);
                showMenu();
            }
        }

        if (slidingMenu != null) {
            slidingMenu.a(recentButton);
            slidingMenu.a(favoriteButton);
            slidingMenu.a(storageButton);
            if (allDocsButton != null) {
                slidingMenu.a(allDocsButton);
            }
            if (onlineButton != null) {
                slidingMenu.a(onlineButton);
            }
        }

    }

    /**
     * No-op on phones, unlike markSelected. An id with no matching view is ignored.
     */
    public final void selectViewById(int viewId) {
        if (slidingMenu == null) {
            return;
        }
        View v = findViewById(viewId);
        if (v != null) {
            markSelected(v);
            slidingMenu.setSelectedView(v);
        }
    }

    /**
     * Recalculates layout dimensions and settings for the sliding menu based on
     * the current size.
     */
    private void updateSlidingLayout(int w, int h) {
        // if horizontally or vertically full screen, use sliding menu
        boolean fullScreen = false;
        // At startup updateSlidingLayout is called before layout, so width and height may be 0.
        // The w > 0 and h > 0 tests then ignore them and only the orientation decides.
        boolean showSelector = true;

        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen = true;
        }

        // Example with screenSize 1280x752 in landscape. At w=1280 and h=752 neither test fires:
        // sliding is disabled and the offset comes from slidingmenu_behind_width. At w=900 sliding
        // is enabled with slidingmenu_above_margin and the selector is turned off. Portrait always
        // enables sliding.
        if (screenSize != null) {
            if (w > 0 && w < screenSize.x) {
                fullScreen = true;
                showSelector = false;
            }

            if (h > 0 && h < screenSize.y) {
                showSelector = false;
            }
        }

        slidingMenu.setSelectorEnabled(showSelector);
        slidingMenu.a.invalidate();

        if (fullScreen == true) {
            slidingMenu.setSlidingEnabled(true);
            slidingMenu.setAboveOffsetRes(R.dimen.slidingmenu_above_margin);
        } else {
            slidingMenu.setSlidingEnabled(false);
            slidingMenu.setAboveOffsetRes(R.dimen.slidingmenu_behind_width);
        }

    }


    /**
     * Records the id on every device, because openSelectedScreen and the saved state need it.
     * Highlighting happens only on tablets: all five buttons are cleared, then v is set selected.
     * v must be non-null.
     */
    private void markSelected(View v) {
        selectedViewId = v.getId();

        if (this.isTablet == false) {
            return;
        }

        if (recentButton != null) {
            recentButton.setSelected(false);
        }

        if (allDocsButton != null) {
            allDocsButton.setSelected(false);
        }

        if (onlineButton != null) {
            onlineButton.setSelected(false);
        }

        storageButton.setSelected(false);
        favoriteButton.setSelected(false);
        v.setSelected(true);
    }

    /**
     * A LocalFragment re-navigates to its current file; the other three list types call
     * reload(true); any other fragment is untouched.
     */
    private void refreshCurrentFragment() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.home_content);
        if (fragment != null && fragment.isAdded()) {
            if (fragment instanceof LocalFragment) {
                LocalFragment localFragment = (LocalFragment)fragment;
                localFragment.navigateTo(localFragment.getCurrentFile());
            } else if (fragment instanceof AllFilesFragment) {
                AllFilesFragment allFilesFragment = (AllFilesFragment)fragment;
                allFilesFragment.reload(true);
            } else if (fragment instanceof FavoriteFragment) {
                FavoriteFragment favoriteFragment = (FavoriteFragment)fragment;
                favoriteFragment.reload(true);
            } else if (fragment instanceof RecentFragment) {
                RecentFragment recentFragment = (RecentFragment)fragment;
                recentFragment.reload(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.home_content);
        // If the shown fragment implements Selectable and isSelectable() returns false, the back
        // press is consumed and nothing else happens.
        if (fragment != null && fragment instanceof Selectable && !((Selectable)fragment).isSelectable()) {
            return;
        }
        // The Play Store viewer asks for confirmation with ExitConfirmDialog. Otherwise the exit
        // is flagged for onDestroy and the default back handling runs.
        if (ProductUtils.isPlayStoreViewer(this)) {
            ExitConfirmDialog dialog = new ExitConfirmDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                    isTablet);
            dialog.show();
        } else {
            backPressedExit = true;
            super.onBackPressed();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Both menu resources inflate into the same Menu before MenuHelper adjusts it;
        // onPrepareOptionsMenu repeats that setup each time the menu is prepared.
        inflater.inflate(R.menu.menu_default, menu);
        inflater.inflate(R.menu.menu_home, menu);

        MenuHelper.setupMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        OnlineServiceFactory.release();
        CacheServiceController.stopCacheService(this);
        // homeRestored is set true only after a back-press exit; destruction for other reasons,
        // such as a rotation, leaves it unchanged.
        if (backPressedExit) {
            homeRestored = true;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Shows the button's content description as a toast near the button. Returning false when
        // there is none leaves the long press unconsumed.
        CharSequence contentDesc = view.getContentDescription();
        if (TextUtils.isEmpty(contentDesc)) {
            return false;
        }

        // Cancels the previous toast so repeated long presses don't queue toasts.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(this, contentDesc, Toast.LENGTH_SHORT);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The y offset is measured up from the bottom of the visible frame to the view's top. For
        // example, rect.bottom 800 and location[1] 300 give 500, so the toast's bottom sits at the
        // view's top edge. In RTL the x anchor is the view's right edge.
        if (isTablet) {
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            if (LayoutDirectionUtil.isRtl(this) == true) {
                toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, location[0] + view.getWidth(),
                        rect.bottom - location[1]);
            } else {
                toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, location[0], rect.bottom - location[1]);
            }
        } else {
            // The x offset is measured from the right screen edge to the view's center: a screen
            // width of 720, a view at x=100 and a width of 80 give 580, so the toast's right edge
            // sits at x=140. The y offset is the view's top minus the status bar.
            Point screenSize = ManagerUtils.getScreenSize((Context) this);
            int screenTopPos = ManagerUtils.getStatusBarHeight((Context) this);
            int halfViewWidth = view.getWidth() / 2;
            toast.setGravity(Gravity.TOP | Gravity.RIGHT, screenSize.x - location[0] - halfViewWidth, location[1] - screenTopPos);
        }
        toast.show();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar home item is left unhandled.
        if (itemId == android.R.id.home) {
            return false;
        }

        if (MenuHelper.handleMenuItem(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the toast so it doesn't stay on screen after the activity leaves the foreground.
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        // On a tablet's first launch, sets item 1 on slidingMenu.a after 500 ms, unless the
        // activity is finishing by then.
        if (savedInstanceState == null && slidingMenu != null) {
            // on first startup, slide over to the content after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(HomeActivity.this.isFinishing() == false)
                    slidingMenu.a.setCurrentItemInternal(1, 5, false);
                }
            }, 500);
        }
        
        // The banner appears for the Play Store viewer unless this creation follows a rotation. It
        // always appears when no "donot_show_date" is stored, a value SplashBannerActivity writes
        // when its checkbox is checked.
        if (ProductUtils.isPlayStoreViewer(this) && orientationChanged == false) {
            String splashBannerDate = getSharedPreferences("donot_show_date", 0).getString("donot_show_date", null);
            if (splashBannerDate != null) {
                DateFormat d2f = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    long currentTimeStamp = System.currentTimeMillis();

                    // Formatting and reparsing yields midnight of today. The banner shows only if
                    // that is after the stored moment, so a date stored today suppresses it until
                    // tomorrow. A parse failure from either parser is printed and no banner is
                    // shown.
                    String currentTime = d2f.format(new Date(currentTimeStamp));
                    Date getBeforeDate = new Date(splashBannerDate);
                    if (d2f.parse(currentTime).after(getBeforeDate)) {
                        startActivityForResult(new Intent(HomeActivity.this, SplashBannerActivity.class),
                                126);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                startActivityForResult(new Intent(HomeActivity.this, SplashBannerActivity.class),
                        126);
            }
        }
        // Cleared so a later creation that is not caused by a rotation checks the banner again.
        orientationChanged = false;

        lastOrientation = getResources().getConfiguration().orientation;
    }

    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuHelper.setupMenu(this, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // lastOrientation was saved from the previous instance, so a mismatch with the current
        // configuration means a rotation recreated the activity.
        if (savedInstanceState.getInt("orientation") != getResources().getConfiguration().orientation) {
            orientationChanged = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedViewId", selectedViewId);
        outState.putBoolean("tooltip-isShowing", isTooltipShowing);
        // Saved only on tablets. On phones the key is absent, and the restore path also requires a
        // non-null slidingMenu.
        if(slidingMenu != null)
        outState.putBoolean("slidingmenu-isMenuShowing", slidingMenu.d());
        outState.putInt("orientation", lastOrientation);
    }

}
