/*
 * Hosts the render view as an activity on top of RenderScreen. It adds a preview mode, an optional
 * extra menu action taken from the launching intent, arrow-key and Alt+A keyboard handling, and
 * share and image-export actions. onCreate reads the launching intent to set previewMode and the
 * gallery views and creates the activity helper with the handler that turns its gesture messages
 * into page changes. When DeviceModelChecker matches the device, onCreate also creates the beam
 * helper and observer. Most lifecycle callbacks run the superclass first and then the activity
 * helper, and the beam observer is registered in onResume and unregistered in onPause. Sharing
 * sends either the file on disk or a copy with modified annotations written in, and export runs
 * SendAsImagesTask on the thread pool.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.fenvidor.android.common.dialog.OnOkListener;
import com.fenvidor.android.common.dialog.ShareImagesDialog;
import com.fenvidor.android.common.helper.HelperProvider;
import com.fenvidor.android.common.helper.SBeamModeObserver;
import com.fenvidor.android.common.helper.SbeamHelper;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class UnifiedRenderScreen extends RenderScreen implements com.fenvidor.android.common.helper.SBeamUrisCallback
{
    /**
     * Set only when the launching action matches the preview action, ignoring case; it replaces
     * the options menu with a single attach item and makes item id 1 finish with RESULT_OK.
     */
    private boolean previewMode = false;
    /**
     * Looked up from the layout in onCreate after super.onCreate; the static helpers reach it
     * through getRenderView.
     */
    private RenderView renderView = null;
    private com.fenvidor.android.common.helper.AbstractActivityHelper activityHelper = null;
    /**
     * This and contentObserver stay null unless DeviceModelChecker matches the device; onPause and
     * onResume use them under that same check, and setSBeamUris checks sBeamHelper for null.
     */
    private com.fenvidor.android.common.helper.SbeamHelper sBeamHelper = null;    
    private com.fenvidor.android.common.helper.SBeamModeObserver contentObserver = null;

    /**
     * Set to true once the extra collection item is added and never cleared, so every later menu
     * pass keeps hiding the two save items.
     */
    private boolean collectionMenuAdded = false;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        renderView = (RenderView) findViewById(R.id.tfp_render_view);
        
        // equalsIgnoreCase with a null action returns false, so an intent without an action is
        // never preview mode.
        if ("com.tf.intent.action.PREVIEW".equalsIgnoreCase(intent.getAction()))
        {
            previewMode = true;
        }
        
        getActionBar().setDisplayShowTitleEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setHomeButtonEnabled(false);

        // The handler passed here is the field below, which turns the helper's gesture messages
        // into page moves or finish.
        activityHelper = HelperProvider.getHelper(this, handler);
        activityHelper.onCreate(savedInstanceState);
        
        if (DeviceModelChecker.isSamsungDevice())
        {
            this.sBeamHelper = new SbeamHelper(this, "text/DirectSharePolarisViewer");
            this.contentObserver = new SBeamModeObserver(new Handler(), this);
        }
        
        // detect fullscreen
        boolean fullscreen = intent.getBooleanExtra("fullscreen", false);
        // The extra defaults to false, so gallery views are shown unless the intent explicitly
        // asks for fullscreen.
        if (!fullscreen) {
            showGalleryViews(true);
        } else {
            showGalleryViews(false);
        }

        // The beam URIs are set last, after renderView has been found, because setSBeamUris reads
        // its render state.
        if(DeviceModelChecker.isSamsungDevice()) {
            setSBeamUris();
        }
    }

    
    /**
     * Adds a menu item for intent only when some activity in this app's own package handles the
     * intent's action and the intent itself resolves to an exported activity. Label and icon come
     * from the first in-package match. The intent is attached to the item so onOptionsItemSelected
     * can launch it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void addIntentMenuItem(Menu menu, int itemId, int order, Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        // The query copies only the action and limits it to this package, so the extras, data and
        // categories of intent play no part in the lookup.
        Intent queryIntent = new Intent(intent.getAction());
        queryIntent.setPackage(getPackageName());

        PackageManager pm = getPackageManager();
        List<ResolveInfo> info = pm.queryIntentActivities(queryIntent, 0);

        // isLaunchable changes intent's flags in place, and that changed intent is the one
        // attached to the item.
        if (info.size() > 0 && isLaunchable(intent))
        {
            ResolveInfo resolveInfo = info.get(0);
            Drawable icon = resolveInfo.activityInfo.loadIcon(pm);
            MenuItem menuItem = menu.add(0, itemId, 0, (String) resolveInfo.activityInfo.loadLabel(pm));
            // The item is always shown in the action bar rather than in the overflow.
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(icon);

            menuItem.setIntent(intent);
        }
    }

    /**
     * Clears the grant-read and grant-write URI flags on the passed intent itself before
     * resolving, so a later launch of that intent carries neither grant. Returns true only when
     * the intent resolves to an activity marked exported.
     */
    private boolean isLaunchable(Intent intent)
    {
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ActivityInfo target = intent.resolveActivityInfo(getPackageManager(), 0);
        return target != null && target.exported;
    }

    /**
     * Streams the content at uri into a new file from FileUtils.createTimestampedFile and returns
     * that file. Both streams are closed in finally blocks, the output first, and any IOException
     * from opening, copying or closing reaches the caller.
     */
    private File copyUriToFile(Uri uri, String name) throws IOException
    {
        InputStream in = getContentResolver().openInputStream(uri);
        try
        {
            File file = FileUtils.createTimestampedFile(this, name);
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                byte[] buffer = new byte[16384];
                int read;
                // read returns -1 at end of stream; only the bytes actually read are written, so a
                // final short chunk, say 1000 of 16384 bytes, is copied exactly.
                while ((read = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                }
            }
            finally
            {
                out.close();
            }
            return file;
        }
        finally
        {
            in.close();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Preview mode shows only the attach item with id 1 and skips the superclass menu
        // entirely.
        if (previewMode)
        {
            MenuItem m = menu.add(0, 1, 0, R.string.btn_email_attach_preview);
            m.setIcon(R.drawable.btn_attach);
            m.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        super.onCreateOptionsMenu(menu);

        // The intent is read from the extras under collection_menu_intent; addIntentMenuItem
        // returns without adding anything when it is null.
        if (getIntent().getBooleanExtra("add_collection_menu", false))
        {
            collectionMenuAdded = true;
            Intent intent = (Intent) getIntent().getExtras().get("collection_menu_intent");
            addIntentMenuItem(menu, R.id.menu_extra_action_1, 2, intent);
        }

        if (collectionMenuAdded)
        {
            // hide Save menus in viewer
            menu.findItem(R.id.tfp_menu_save_to_thinkfree_online).setVisible(false);
            menu.findItem(R.id.tfp_menu_save_to_local_folder).setVisible(false);
        }
        
        // hide About
        if (menu.findItem(R.id.tfp_menu_about) != null)
        {
            menu.findItem(R.id.tfp_menu_about).setVisible(false);
        }
        
        // show About Viewer
        if (menu.findItem(R.id.tfp_menu_about_viewer) != null)
        {
            menu.findItem(R.id.tfp_menu_about_viewer).setVisible(true);
        }
        
        // hide help
        if (menu.findItem(R.id.tfp_menu_help) != null)
        {
            menu.findItem(R.id.tfp_menu_help).setVisible(false);
        }
        // hide Save as
        if (menu.findItem(R.id.tfp_menu_save_as) != null)
        {
            menu.findItem(R.id.tfp_menu_save_as).setVisible(false);
        }
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Tab calls hideNow(false) and cancelHide only when not already full screen; the key is
        // not consumed here, so handling continues below.
        if (keyCode == KeyEvent.KEYCODE_TAB)
        {
            if (fullScreener != null)
            {
                if (!fullScreener.isFullScreen())
                {
                    fullScreener.hideNow(false);
                    fullScreener.cancelHide();
                }
            }
        }

        // support arrow keys for page moving
        if (renderView != null)
        {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
                if (renderView != null)
                {
                    // Pages count from 1: on page 1 the target is 0, which fails the check, so
                    // nothing scrolls but the key is still consumed.
                    int pageNum = renderView.getPageNum() - 1;
                    if (pageNum > 0)
                    {
                        renderView.scrollToPage(pageNum, true);
                    }
                    return true;
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                if (renderView != null)
                {
                    // Forward moves are bounded by getNumPages: on page 10 of 10 the target 11
                    // fails the check and the key is still consumed.
                    int pageNum = renderView.getPageNum() + 1;
                    if (pageNum <= renderView.getNumPages())
                    {
                        renderView.scrollToPage(pageNum, true);
                    }
                    return true;
                }
            }
        }

        // set focus to menu
        if (event.isAltPressed())
        {
            if (fullScreener != null)
            {
                fullScreener.hideNow(false);
                fullScreener.cancelHide();
            }
            View view = null;
            // Only Alt+A moves focus; any other Alt key still runs the full-screen calls above and
            // then falls through to the superclass.
            int key = event.getKeyCode();
            if (key == KeyEvent.KEYCODE_A)
            {
                if (optionsMenu != null)
                {
                    int size = optionsMenu.size();
                    int itemId = -1;
                    // Picks the first item that is both visible and enabled; if none is, itemId
                    // stays -1 and findViewById yields no view.
                    for (int i = 0; i < size; i++)
                    {
                        MenuItem item = optionsMenu.getItem(i);
                        if (item.isVisible() && item.isEnabled())
                        {
                            itemId = item.getItemId();
                            break;
                        }
                    }
                    view = findViewById(itemId);
                    if (view != null)
                    {
                        // If the item's view sits in a FrameLayout whose parent is a LinearLayout,
                        // that LinearLayout becomes the target; with any other grandparent the
                        // FrameLayout does; any other direct parent leaves the item view itself as
                        // the target.
                        ViewParent parent = view.getParent();
                        if (parent instanceof FrameLayout)
                        {
                            parent = parent.getParent();
                            if (parent instanceof LinearLayout)
                            {
                                view = (ViewGroup) parent;
                            }
                            else
                            {
                                parent = view.getParent();
                                view = (View) parent;
                            }
                        }
                        // The target is made focusable, also in touch mode, so the requestFocus
                        // below can take effect.
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                    }
                }

                // The key is consumed whenever a target view was found; otherwise it goes to the
                // superclass.
                if (view != null)
                {
                    view.requestFocus();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // In preview mode item 1 returns the launching intent itself as the result and closes the
        // screen.
        if (previewMode && itemId == 1)
        {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            return true;
        }

        // Home is consumed without any action.
        if (item.getItemId() == android.R.id.home)
        {
            return true;
        }

        // Both extra action ids launch the intent attached to the item by addIntentMenuItem.
        if (itemId == R.id.menu_extra_action_1)
        {
            IntentUtils.startActivitySafely(this, item.getIntent());
            return true;
        }
        else if (itemId == R.id.menu_extra_action_2)
        {
            IntentUtils.startActivitySafely(this, item.getIntent());
            return true;
        }

        if (itemId == R.id.tfp_menu_send)
        {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(R.string.share);
            // Choice 0 shares the document and choice 1 opens the image export dialog, so the
            // order of this array must match the indexes tested in onClick.
            String[] types = new String[]
            { getString(R.string.original_file), getString(R.string.image), };
            b.setItems(types, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which == 0)
                    {
                        shareDocument(UnifiedRenderScreen.this);
                    }
                    else if (which == 1)
                    {
                        showExportDialog(UnifiedRenderScreen.this);
                    }
                }
            });
            AlertDialog dialog = b.create();

            dialog.getListView().setSelector(R.drawable.actionbar_item_bg);
            
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return true;
        }

        if (itemId == R.id.tfp_menu_help)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The help URL is chosen by the default locale's language: ko gets its own URL and
            // every other language the general one.
            intent.setData(Uri.parse(getString(Locale.getDefault().getLanguage().equals("ko") ? R.string.url_help_ko : R.string.url_help)));
            startActivity(intent);
            return true;
        }

        if (itemId == R.id.tfp_menu_about_viewer || itemId == R.id.tfp_menu_about)
        {
            Intent intent = IntentUtils.createAboutIntent(this);
            // The title extra carries a string resource id as an int, not the text.
            intent.putExtra("title", R.string.tfpdf);
            IntentUtils.startActivitySafely(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity helper sees each result after the superclass has handled it.
        activityHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause()
    {
        if (DebugLog.isDebugEnabled())
        {
            android.util.Log.d("UnifiedRenderScreen", "onPause");
        }

        super.onPause();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(renderView.getWindowToken(), 0);

        activityHelper.onPause();
        
        // The observer exists only on matching devices, so the same device check guards the call.
        if(DeviceModelChecker.isSamsungDevice())
        {
            contentObserver.unregisterObserver();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // start the activity passed as extra intent after a short delay
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            final Intent extraIntent = (Intent) extras.get(Intent.EXTRA_INTENT);
            // The extra intent is launched only if it resolves to an exported activity, and
            // isLaunchable strips its URI grant flags first; the launch is posted 500 ms later on
            // a Handler for the current thread's looper.
            if (extraIntent != null && isLaunchable(extraIntent))
            {      
                final UnifiedRenderScreen screen = this;

                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        screen.startActivity(extraIntent);
                    }
                }, 500);

            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Preview mode leaves the menu from onCreateOptionsMenu untouched.
        if (previewMode)
        {
            return true;
        }
        super.onPrepareOptionsMenu(menu);

        // The item is added again only when it is missing from the menu, so a menu that already
        // has it gets no duplicate.
        if (getIntent().getBooleanExtra("add_collection_menu", false)
                && menu.findItem(R.id.menu_extra_action_1) == null)
        {
            collectionMenuAdded = true;
            Intent intent = (Intent) getIntent().getExtras().get("collection_menu_intent");
            addIntentMenuItem(menu, R.id.menu_extra_action_1, 2, intent);
        }

        if (collectionMenuAdded)
        {
            // hide Save menus in viewer
            menu.findItem(R.id.tfp_menu_save_to_thinkfree_online).setVisible(false);
            menu.findItem(R.id.tfp_menu_save_to_local_folder).setVisible(false);
        }
        
        // hide About
        if (menu.findItem(R.id.tfp_menu_about) != null)
        {
            menu.findItem(R.id.tfp_menu_about).setVisible(false);
        }
        
        // show About Viewer
        if (menu.findItem(R.id.tfp_menu_about_viewer) != null)
        {
            menu.findItem(R.id.tfp_menu_about_viewer).setVisible(true);
        }
        // hide help
        if (menu.findItem(R.id.tfp_menu_help) != null)
        {
            menu.findItem(R.id.tfp_menu_help).setVisible(false);
        }

        // hide Save as
        if (menu.findItem(R.id.tfp_menu_save_as) != null)
        {
            menu.findItem(R.id.tfp_menu_save_as).setVisible(false);
        }

        // When the search action view is expanded, showOnlySearchMenuItem is applied after all the
        // visibility changes above.
        if (menu.findItem(R.id.tfp_menu_search).isActionViewExpanded())
        {
            showOnlySearchMenuItem();
        }
        
        // in SDK mode, the action controller decides which menus are visible
        if (isSDKMode())
        {
            // Each check here only hides items, so nothing hidden by an earlier check in this
            // method becomes visible again.
            if (mActionController.isReadOnlyMode())
            {
                menu.findItem(R.id.tfp_menu_save).setVisible(false);
                menu.findItem(R.id.tfp_menu_save_as).setVisible(false);
            }

            if (!mActionController.isShareVisible())
            {
                menu.findItem(R.id.tfp_menu_send).setVisible(false);
            }

            if (!mActionController.isSaveVisible())
            {
                menu.findItem(R.id.tfp_menu_save).setVisible(false);
            }

            if (!mActionController.isSaveAsVisible())
            {
                menu.findItem(R.id.tfp_menu_save_as).setVisible(false);
            }
        }

        return true;
    }

    @Override
    public void onResume()
    {
        if (DebugLog.isDebugEnabled())
        {
            android.util.Log.d("UnifiedRenderScreen", "onResume");
        }

        super.onResume();        
        activityHelper.onResume();
      
        
        if(DeviceModelChecker.isSamsungDevice())
        {
            contentObserver.registerObserver();
            // When the helper's recorded beam state differs from the current setting, the
            // observer's onChange is called directly, so a change made while the observer was
            // unregistered is still handled.
            if(sBeamHelper.beamEnabled != sBeamHelper.isSbeamOn())
            {
                contentObserver.onChange(true);
            }
        }

    }

    @Override
    public void onStop()
    {
        if (DebugLog.isDebugEnabled())
        {
            android.util.Log.d("UnifiedRenderScreen", "onStop");
        }
        super.onStop();
        activityHelper.onStop();
    }

    @Override
    public void onDestroy()
    {
        if (DebugLog.isDebugEnabled())
        {
            android.util.Log.d("UnifiedRenderScreen", "onDestory");
        }

        super.onDestroy();
        activityHelper.onDestory();
    }
    
    /**
     * For sBeam
     */
    @Override
    public void setSBeamUris()
    {
        // Does nothing when sBeamHelper was never created.
        if(sBeamHelper != null)
        {
            // The file path comes from the render state's path field. If that file is missing, a
            // toast is shown but its URI is still passed to the helper.
            File file = new File(renderView.getRenderState().path);
            if(!file.exists())
            {
                Toast.makeText(this, "File doesn't exist. Please change proper file path ;-)", 5000).show();
            }
            
            Uri[] uris = new Uri[1];
            uris[0] = Uri.fromFile(file);
            
            // A single URI for the render state's file is handed to the helper, with this screen
            // as the callback.
            sBeamHelper.setBeamUris(uris, this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        activityHelper.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The activity helper sees each touch first; the superclass gets only the events the
        // helper does not consume.
        if (activityHelper.onTouchEvent(event))
        {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /*
     * handles the motion gestures reported by the activity helper
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message Msg)
        {
            // Page and count are read on every message. Messages 1 and 3 go back a page and 2 and
            // 4 go forward, bounded by 1 and getNumPages, so message 1 on page 1 or message 2 on
            // page 5 of 5 returns without moving. Message 12 finishes the activity, and other
            // codes are ignored.
            int page = getRenderView(UnifiedRenderScreen.this).getPageNum();
            int maxPage = getRenderView(UnifiedRenderScreen.this).getNumPages();

            switch (Msg.what)
            {
                case 1:
                    if (page <= 1)
                    {
                        return;
                    }

                    if (DebugLog.isDebugEnabled())
                    {
                        Log.v("MotionDetection", "Handle TYPE_LEFT_TO_RIGHT");
                    }

                    getRenderView(UnifiedRenderScreen.this).gotoPage(page - 1, null, false, true);
                    break;
                case 2:
                    if (page >= maxPage)
                    {
                        return;
                    }

                    if (DebugLog.isDebugEnabled())
                    {
                        Log.v("MotionDetection", "Handle TYPE_RIGHT_TO_LEFT");
                    }

                    getRenderView(UnifiedRenderScreen.this).gotoPage(page + 1, null, false, true);
                    break;
                case 3:
                    if (page <= 1)
                    {
                        return;
                    }

                    if (DebugLog.isDebugEnabled())
                    {
                        Log.v("MotionDetection", "Handle TYPE_BOTTOM_TO_TOP");
                    }

                    getRenderView(UnifiedRenderScreen.this).gotoPage(page - 1, null, false, true);
                    break;
                case 4:
                    if (page >= maxPage)
                    {
                        return;
                    }

                    if (DebugLog.isDebugEnabled())
                    {
                        Log.v("MotionDetection", "Handle TYPE_TOP_TO_BOTTOM");
                    }

                    getRenderView(UnifiedRenderScreen.this).gotoPage(page + 1, null, false, true);
                    break;
                case 12:
                    if (DebugLog.isDebugEnabled())
                    {
                        Log.v("MotionDetection", "Handle TYPE_Z_COVER_LONG");
                    }

                    finish();
                    break;
            }
        }
    };

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        // For the save-as action, all extras of the launching intent are copied onto the outgoing
        // intent, replacing any it already had under the same keys.
        if ("com.tf.intent.action.SAVE_AS".equals(intent.getAction()))
        {
            Intent editingIntent = getIntent();
            if (editingIntent != null)
            {
                Bundle bundleExtras = editingIntent.getExtras();
                if (bundleExtras != null)
                {
                    intent.putExtras(bundleExtras);
                }
            }
        }

        // An intent that no activity resolves is never started; a failure toast is shown instead,
        // whatever the request code.
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            super.startActivityForResult(intent, requestCode);
        }
        else
        {
            Toast.makeText(this, R.string.msg_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public int getNumberOfPages()
    {
        return renderView.getNumPages();
    }

    public int getCurrentPage()
    {
        return renderView.getPageNum();
    }

    public static RenderView getRenderView(UnifiedRenderScreen screen)
    {
        return screen.renderView;
    }

    public static void showExportDialog(final UnifiedRenderScreen screen)
    {
        final ShareImagesDialog shareImagesDialog = new ShareImagesDialog(screen);
        OnOkListener onOkListener = new OnOkListener()
        {
            @Override
            public void onOk(DialogInterface dialog, int which, int z)
            {
                boolean isSendAsZip = false;
                // which picks separate images (0) or a zip (1) and z picks 72 dpi (0) or 150 dpi
                // (1); any other value keeps the defaults, false and 72.
                if (which == 0)
                {
                    isSendAsZip = false;
                }
                else if (which == 1)
                {
                    isSendAsZip = true;
                }

                int dpi = 72;
                if (z == 0)
                {
                    dpi = 72;
                }
                else if (z == 1)
                {
                    dpi = 150;
                }

                final RenderState state = getRenderView(screen).getRenderState();
                if (state != null)
                {
                    // The task receives the document's path and password from the render state and
                    // runs on AsyncTask's shared thread pool.
                    SendAsImagesTask task = new SendAsImagesTask(screen, state.path, state.password, isSendAsZip, dpi);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        };
        shareImagesDialog.listener = onOkListener;
        shareImagesDialog.show();
    }
    
    /**
     * With no state.file and dirty annotations, the user is asked to save first and nothing is
     * shared. With no state.file and clean annotations, the file at state.path is shared as is.
     * Otherwise, if external storage is mounted, the document is copied, modified annotations are
     * written into the copy, and the copy is shared.
     */
    public static void shareDocument(final UnifiedRenderScreen screen)
    {
        final RenderState state = getRenderView(screen).getRenderState();
        if (state != null)
        {
            // Starts as the file URI of state.path; every failing branch sets it to null so the
            // sharing step below is skipped.
            Uri resultUri = Uri.fromFile(new File(state.path));

            boolean isInvalid = false;
            if (state.file == null)
            {
                AnnotManager m = state.document.cpdfManager;
                if (m != null && m.isDirty())
                {
                    // isInvalid is still false here, so both flag arguments are false.
                    AppHelper.showAlertFromResource(screen, R.string.tfp_save_to_continue, isInvalid, isInvalid);
                    resultUri = null;
                }
            }
            else if ("mounted".equals(Environment.getExternalStorageState()))
            {
                try
                {
                    // The copy is named from state.name through createTimestampedFile and
                    // saveModifiedAnnots writes into its path; any exception from copying or
                    // saving shows the failure alert and cancels the share.
                    File copiedFile = screen.copyUriToFile(resultUri, state.name);
                    screen.renderView.saveModifiedAnnots(copiedFile.getPath(), true, false);
                    resultUri = Uri.fromFile(copiedFile);
                }
                catch (Exception e)
                {
                    AppHelper.showAlertFromResource(screen, R.string.tfp_err_operation_failed, isInvalid, isInvalid);
                    resultUri = null;
                }
            }
            else
            {
                AppHelper.showAlertFromResource(screen, R.string.tfp_err_send_storage, isInvalid, isInvalid);
                resultUri = null;
            }

            if (resultUri != null)
            {
                // The existence check is on state.path, so a missing file there cancels sharing
                // even when a copy was made.
                File file = new File(state.path);
                if (file.exists())
                {
                    // For paths under /provider_files/, a content URI for the file at state.path
                    // is built through TFFileProvider and read access is granted to the receiver.
                    if (resultUri.getPath().contains("/provider_files/")) {
                        Intent shareIntent = IntentUtils.createShareIntent(screen, 
                                TFFileProvider.getUriForFile(screen, 
                                        MediaPathUtils.getFilesDirName(screen), file), file.getName());

                        // The receiver is granted read access to the content URI built just above.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            IntentUtils.startActivitySafely(screen, shareIntent);
                        } catch (Exception ex) {
                            // A failure to start sharing is only logged; no alert is shown.
                            Log.e("SEND", ex.getMessage());
                        }
                    } else {
                      // Other paths are shared by resultUri itself, the copy's URI when one was
                      // made, under state.name.
                      final Intent intent = IntentUtils.createShareIntent(screen, resultUri, state.name);
                      IntentUtils.startActivitySafely(screen, intent);
                    }
                }
            }
        }
    }
    
    @Override
    public void finish()
    {
        if(DebugLog.isDebugEnabled())
        {
            Log.d("UnifiedRenderScreen","finish");
        }
        super.finish();
    }

    
    @Override
    public void onBackPressed()
    {
        if(DebugLog.isDebugEnabled())
        {
            Log.d("UnifiedRenderScreen","onBackPressed");
        }
        super.onBackPressed();
    }


    /**
     * This and setShowZoomToast pass the setting straight to renderView, so they need the view
     * found in onCreate.
     */
    public void setShowPageToast(boolean showPageToast) {
        this.renderView.setShowPageToast(showPageToast);
    }

    public void setShowZoomToast(boolean showZoomToast) {
        this.renderView.setShowZoomToast(showZoomToast);
    }

}
