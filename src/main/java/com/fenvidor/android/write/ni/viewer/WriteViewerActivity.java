/*
 * Shows word-processor documents read-only, on top of AbstractWriteActivity. A static block loads
 * the native libraries when the class is first initialized. The factory methods plug in
 * viewer-specific managers, handlers and performers. The options menu connects a SearchView and
 * previous/next items to the find context's actions, and a send item to a share dialog. Native
 * callbacks for filter, find, layout and clipboard events post their UI work to the activity's
 * handler or UI thread. updatePreferences copies shared-preference values into a
 * WriteNativePreferences object and passes it to writeInterface.
 */
package com.fenvidor.android.write.ni.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.tf.base.FeatureFlags;
import com.tf.common.util.NativeLibraryLoader;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.dialog.OnOkListener;
import com.fenvidor.android.common.dialog.ShareImagesDialog;
import com.fenvidor.android.common.spopup.SpopupActionHandler;
import com.fenvidor.android.common.util.ClipboardHelper;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.action.IWriteActionManager;
import com.fenvidor.android.write.ni.action.WriteActionPerformer;
import com.fenvidor.android.write.ni.action.WriteViewerActionManager;
import com.fenvidor.android.write.ni.dialog.EditMemoDialog;
import com.fenvidor.android.write.ni.preferences.WriteNativePreferences;
import com.fenvidor.android.write.ni.ui.IWriteContextMenuHandler;
import com.fenvidor.android.write.ni.ui.IWriteStatusManager;
import com.fenvidor.android.write.ni.ui.IWriteUIManager;
import com.fenvidor.android.write.ni.ui.WriteContextMenuHandler;
import com.fenvidor.android.write.ni.ui.WriteViewerStatusManager;
import com.fenvidor.android.write.ni.ui.WriteViewerUIManager;
import com.fenvidor.android.write.ni.util.WriteMaintainEncodingUtils;
import com.fenvidor.android.calcchart.filter.xlsx.NativeWriteChartImporter;
import com.fenvidor.android.write.ni.util.WriteUtils;
import com.fenvidor.android.write.ni.view.WriteEventController;
import com.fenvidor.android.write.ni.view.WriteScrollView;

/**
 * Viewer variant of the write activity: editing-only features are switched off, and the find and
 * share paths are wired through the action manager's find context and action ids.
 */
public class WriteViewerActivity extends AbstractWriteActivity{
    
    /**
     * Dialog id passed to showDialog by the send menu item; onCreateDialog builds the share list
     * for it.
     */
    public static final int DIALOG_INTEGRATED_SHARE = 263;
    
    /**
     * Array resource that supplies the share dialog's rows. It is a blank final, so the static
     * block below assigns it.
     */
    private static final int SEND_ITEMS;
    private static final int SEND_PDF = -1;
    /**
     * The share constants are compared with the position of the tapped row: row 0 sends the
     * original file and row 1 opens the image-share dialog.
     */
    private static final int SEND_ORIGINAL_FILE = 0;
    private static final int SEND_IMAGE = 1;
    
    static{
        // The libraries load in this sequence once, during class initialization, before any
        // instance's onCreate runs, so native calls made through writeInterface can resolve.
        NativeLibraryLoader.loadVersionedLibrary("skia_tf", true);
        NativeLibraryLoader.loadVersionedLibrary("tfbidi", true);
        NativeLibraryLoader.loadVersionedLibrary("tfexternal", true);
        NativeLibraryLoader.loadVersionedLibrary("fontbase", true);
        NativeLibraryLoader.loadVersionedLibrary("tffont2", true);
        NativeLibraryLoader.loadVersionedLibrary("tfimage", true);
        NativeLibraryLoader.loadVersionedLibrary("hncimageEffects", true);
        NativeLibraryLoader.loadVersionedLibrary("TfoWrite", true);
        SEND_ITEMS = R.array.send_items_without_pdf;
    }
    
    /**
     * Memo dialog; onNewIntent hides it when it is showing.
     */
    protected EditMemoDialog mMemoDialog;
    /**
     * Holds the ActionMode returned by startActionMode; it stays null until selection mode starts.
     */
    protected ActionMode actionMode = null;
    
    /**
     * Captured in onCreateOptionsMenu. Until then it is null, and handleFindKey checks for that
     * before expanding it.
     */
    private MenuItem mFindMenuIem;
    /**
     * Makes sure the "fullscreen" intent extra is applied only on the first onResume, not on every
     * return to the foreground.
     */
    private boolean opened;
    
    /**
     * Read from the activity's manifest flags in onCreate; onMovedBy redraws the scroll view only
     * when it is true.
     */
    private boolean mHardwareAccelerated;
    
    /**
     * Inflates the extended viewer menu and keeps it in actionBarMenu, which the filter callbacks
     * and onSearchRequested use later. It also wires the search item's expand/collapse visibility
     * swap, the query listener, the previous/next items and the send item.
     */
    private void prepareExtendedMenuItems(Menu menu){
        
        actionBarMenu = menu;
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_extended_viewer, menu);

        final MenuItem menuPrev = menu.findItem(R.id.menu_find_prev);
        // Previous/next stay hidden until the search view expands, and hide again when it
        // collapses.
        menuPrev.setVisible(false);
        
        final MenuItem menuNext = menu.findItem(R.id.menu_find_next);
        menuNext.setVisible(false);
        
        MenuItem item = menu.findItem(R.id.menu_find);
        
        // Search is disabled while a filter is running; onFilterEnded clears the filtering flag
        // for later menu preparation.
        boolean collapsedEnabled = isFiltering() ? false : true;
        ViewUtils.setMenuItemEnabled(item, collapsedEnabled);

        // Final copies so the anonymous listeners below can use the menu and search view.
        final Menu menuTemp = menu;
        SearchView searchView = (SearchView) item.getActionView();

        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener(){
            
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item){
                fullScreener.setUiLocked(false);
                setActionMode(0);
                getActionBar().setIcon(R.drawable.ic_launcher);
                    
                if(menuTemp.findItem(R.id.menu_find_prev) != null)
                    menuTemp.findItem(R.id.menu_find_prev).setVisible(false);
                if(menuTemp.findItem(R.id.menu_find_next) != null)
                    menuTemp.findItem(R.id.menu_find_next).setVisible(false);
                if(menuTemp.findItem(R.id.menu_send) != null)
                    menuTemp.findItem(R.id.menu_send).setVisible(true);
                
                if(menuTemp.findItem(9999025) != null)
                    menuTemp.findItem(9999025).setVisible(true);
                
                if(menuTemp.findItem(9999028) != null)
                    menuTemp.findItem(9999028).setVisible(true);
                
                if(menuTemp.findItem(9999068) != null)
                    menuTemp.findItem(9999068).setVisible(true);
                
                if(menuTemp.findItem(9999067) != null)
                    menuTemp.findItem(9999067).setVisible(true);
                
                // This item returns only when an encoding file exists for the current document
                // session; otherwise it stays hidden after search closes.
                if(menuTemp.findItem(9999070) != null
                        && WriteMaintainEncodingUtils.existsEncodingFile(getDocumentSessionManager().getDocumentSession())){
                    menuTemp.findItem(9999070).setVisible(true);
                }
                
                if(menuTemp.findItem(R.id.menu_find) != null){
                    ((SearchView)menuTemp.findItem(R.id.menu_find).getActionView()).clearFocus();
                    // Setting an empty 0..0 range removes the match selection left by find. The
                    // find context is then closed and the view redrawn so no highlight remains.
                    writeInterface.setRange(getDocId(),0,0);
                    getWriteActionManager().getFindContext().onClose();
                    getWriteView().invalidate();
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item){
                // The full-screen controller stays locked for as long as search is open; collapse
                // unlocks it.
                fullScreener.setUiLocked(true);
                getActionBar().setIcon(R.drawable.actionbar_homebutton_shape);

                if(menuTemp.findItem(R.id.menu_find_prev) != null)
                    menuTemp.findItem(R.id.menu_find_prev).setVisible(true);
                if(menuTemp.findItem(R.id.menu_find_next) != null)
                    menuTemp.findItem(R.id.menu_find_next).setVisible(true);
                if(menuTemp.findItem(R.id.menu_send) != null)
                    menuTemp.findItem(R.id.menu_send).setVisible(false);
                if(menuTemp.findItem(9999025) != null)
                    menuTemp.findItem(9999025).setVisible(false);
                if(menuTemp.findItem(9999028) != null)
                    menuTemp.findItem(9999028).setVisible(false);
                if(menuTemp.findItem(9999068) != null)
                    menuTemp.findItem(9999068).setVisible(false);
                if(menuTemp.findItem(9999067) != null)
                    menuTemp.findItem(9999067).setVisible(false);
                if(menuTemp.findItem(9999070) != null){
                    menuTemp.findItem(9999070).setVisible(false);
                }
                // Action mode 2 marks the search state, and collapse sets it back to 0. The ids
                // hidden above are restored in collapse in the same way.
                setActionMode(2);   
                return true;
            }
        });
        
        searchView.setQueryHint(getString(R.string.search));
        
        // Query typing and submission go to the find context's viewer action. The cast requires
        // that action to implement OnQueryTextListener, or a ClassCastException is thrown.
        searchView.setOnQueryTextListener((SearchView.OnQueryTextListener)getWriteActionManager().getFindContext().getFinderViewAction(9999054));
        
        
        final SearchView searchViewTemp = searchView;
        // Previous and next each call their find-context action and then clear the search view's
        // focus, so focus leaves the text field after each step.
        menuPrev.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            
            @Override
            public boolean onMenuItemClick(MenuItem item){
                ((MenuItem.OnMenuItemClickListener)getWriteActionManager().getFindContext().getFinderViewAction(9999006)).onMenuItemClick(item);
                searchViewTemp.clearFocus();
                return true;
            }
        });

        menuNext.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            
            @Override
            public boolean onMenuItemClick(MenuItem item){
                ((MenuItem.OnMenuItemClickListener)getWriteActionManager().getFindContext().getFinderViewAction(9999005)).onMenuItemClick(item);
                searchViewTemp.clearFocus();
                return true;
            }
        });
        
        MenuItem sendItem = menu.findItem(R.id.menu_send);
        if(sendItem != null){
            // The send item starts visible and enabled; the filter callbacks enable it again once
            // actionBarMenu is set.
            sendItem.setVisible(true);
            boolean enable = true;
            ViewUtils.setMenuItemEnabled(sendItem, enable);
        }
        
        // This lookup has no null check, so the inflated menus must contain menu_send.
        menu.findItem(R.id.menu_send).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){

            @Override
            public boolean onMenuItemClick(MenuItem item){
                // showDialog routes to onCreateDialog with DIALOG_INTEGRATED_SHARE. The Activity
                // caches managed dialogs by id, so the builder runs only on the first show.
                showDialog(DIALOG_INTEGRATED_SHARE);
                return true;
            }
        });
    }
    
    private void updateShapeSelection(){
        // The shape-selection refresh and redraw run 100 ms later on the activity handler instead
        // of inside the caller.
        getHandler().postDelayed(new Runnable(){

            @Override
            public void run(){
                writeView.getShapeSelectionHandler().updateShapeSelection();
                writeView.invalidate();
            }
            
        }, 100);
    }
    
    @Override
    public SpopupActionHandler createActionPerformer(){
        return new WriteActionPerformer();
    }
    
    @Override
    public IWriteContextMenuHandler createContextMenuHandler(){
        return new WriteContextMenuHandler(this, 7);
    }
    
    /**
     * Create event handler.
     */
    @Override
    public WriteEventHandler createEventHandler(WriteInterface wrappedInterface){
        // The controller wraps the interface together with the main, scroll and preview views, so
        // those views must exist before this is called. Its active handler is then registered for
        // fast-scroll events; the cast requires it to implement FastScrollListener.
        WriteEventController writeEventController = new WriteEventController(wrappedInterface, this, this, writeView, writeScrollView, writePreviewView);
        writeScrollView.addFastScrollListener((WriteScrollView.FastScrollListener)writeEventController.getActiveEventHandler());
        
        return writeEventController;
    }
    
    @Override
    public IWriteUIManager createUIManager(){
        return new WriteViewerUIManager(this);
    }
    
    @Override
    public IWriteActionManager createWriteAcionManager(){
        return new WriteViewerActionManager(this, writeInterface);
    }
    
    @Override
    public IWriteStatusManager createWriteStatusManager(){
        return new WriteViewerStatusManager(this, writeInterface);
    }
    
    @Override
    public String getFileStoragePath(){
        String path = null;

        // Storage is the app files directory when the feature flag is active, and the cache
        // directory otherwise.
        if (FeatureFlags.isActive()) {
            path = StorageFileUtils.getFilesDirPath(this);
        } else {
            path = StorageFileUtils.getCacheDirPath();
        }
            
        return path;
    }
    
    @Override
    public int getLayoutID(){
        return R.layout.write_viewer_layout;
    }
    
    @Override
    public int getMenuId(){
        return R.menu.write_viewer;
    }
    
    @Override
    public int getType(){
        return 2;
    }
    
    @Override
    public void handleFindKey(){
        // Runs only for a non-empty find key. It searches, moves to the current page to refresh
        // it, and redraws.
        if (mFindKey != null && !mFindKey.isEmpty()) {
            writeInterface.find(getDocId(), mFindKey, false, false, 3);
            int currentPage = writeInterface.getCurrentPage(getDocId());
            writeInterface.changePage(getDocId(), currentPage);
            if (writeView != null) {
                writeView.invalidate();
            }
            if (mFindMenuIem != null) {
                mFindMenuIem.expandActionView();
                ((SearchView) mFindMenuIem.getActionView()).setQuery(mFindKey, true);
            }
        }

    }
    
    @Override
    public void initStatically(){
        super.initStatically();
        
        // The chart importer gets the application context rather than the activity, so it is not
        // tied to this activity instance.
        Context ctx = getApplicationContext();
        NativeWriteChartImporter.newInstance(ctx);
    }
    
    @Override
    public void initWriteView(){
        super.initWriteView();
        
        writeView.setUsedShapeSelection(true);
    }
    
    @Override
    public void onActionErrorHappened(int errCode, int layoutType){
    }

    @Override
    public void onBackPressed(){
        // The order of these checks matters. A true result from stopping text-to-speech consumes
        // the press. The helper is then notified without consuming it. An open context menu is
        // dismissed and consumes the press. Only after that does super handle back.
        if (mWriteActionManager.getTtsHelper().stop()) {
            return;
        }
        
        mALCHelper.onBackPressed();
        
        if (mWriteUIManager.getContextMenuHandler().isShowingCurrentContextMenu()) {
            mWriteUIManager.getContextMenuHandler().dismissContextMenu();
            return;
        }
        
        super.onBackPressed();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        getWriteUIManager().onConfigurationChanged(newConfig);
        
        // After a configuration change the shape selection is recomputed with a 100 ms delay, and
        // a separate zoom fix-up runs only when the orientation actually changed.
        updateShapeSelection();
        
        if(mOrientation != newConfig.orientation){
            mOrientation = newConfig.orientation;
            getHandler().postDelayed(new Runnable(){

                @Override
                public void run(){
                    // In fitted-zoom mode the fit is recomputed for the new screen. For example,
                    // after rotating from portrait to landscape, mOrientation is updated and
                    // changeZoom applies the zoom that fits the wider screen.
                    if(isFittedZoom())
                    {
                        float zoom = writeInterface.getFittedZoomAtScreen(getDocId());
                        writeInterface.changeZoom(WriteViewerActivity.this, zoom);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
            // If the lookup fails, the exception is logged and mHardwareAccelerated keeps its
            // default of false, so onMovedBy skips the extra redraws.
            mHardwareAccelerated = ((info.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("WriteViewerActivity", e.getMessage(), e);
        }
        
        IActionbarManager actionbarManager = getActionbarManager();
        if(actionbarManager != null){
            Intent intent = getIntent();
            // The title is the file name resolved from the launching intent through the content
            // resolver.
            String fileName = IntentUtils.getFileNameFromResolver(getContentResolver(), intent);
            actionbarManager.setActionbarTitle(fileName);
        }
        
        getActionbarManager().setViewerMode(true);
        // Shape selection is enabled on the view in initWriteView but disabled here for the
        // viewer.
        writeView.getShapeSelectionHandler().setEnabled(false);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
        Dialog dialog = null;
        
        switch (id) {
        case DIALOG_INTEGRATED_SHARE:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.share);
            // which is the row index in SEND_ITEMS. Row 0 packs the intent's data URI and file
            // name into an ActionBundle for action 9999020; row 1 asks for image options first.
            builder.setItems(SEND_ITEMS, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case SEND_PDF:
                        new WriteViewerShareHandler(WriteViewerActivity.this).exportPDF();
                        break;
                    case SEND_ORIGINAL_FILE:
                        ActionBundle bundle = new ActionBundle(2);
                        bundle.putValue("thinkdroid.action.data", getIntent().getData());
                        bundle.putValue("thinkdroid.action.filename", getFileName());
                        getWriteActionManager().performAction(9999020, bundle);
                        break;
                    case SEND_IMAGE:
                        final ShareImagesDialog imgDlg = new ShareImagesDialog(WriteViewerActivity.this);
                        imgDlg.listener = new OnOkListener() {
                            @Override
                            public void onOk(DialogInterface dialog, int value1, int value2) {
                                // value1 0 selects the wrapped page type and value2 1 selects
                                // compression. For example, onOk(d, 0, 1) calls exportImage(true,
                                // true), and onOk(d, 1, 0) calls exportImage(false, false).
                                boolean isPageTypeWrap = value1 == 0;
                                boolean isCompressed = value2 == 1;
                                new WriteViewerShareHandler(WriteViewerActivity.this).exportImage(isPageTypeWrap, isCompressed);
                            }
                        };
                        imgDlg.show();
                        break;

                    default:
                        break;
                    }
                }
            });
            dialog = builder.create();
            break;
        default:
            // Only the share dialog is built here; every other id goes to the superclass.
            dialog = super.onCreateDialog(id, bundle);
            break;
        }
        
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // The extended items are inflated before super adds its own menu, and the find item is
        // looked up only after both have been added.
        prepareExtendedMenuItems(menu);
        super.onCreateOptionsMenu(menu);
        mFindMenuIem  = menu.findItem(R.id.menu_find);
        return true;
    }
    
    @Override
    public void onDestroy(){
        // Teardown runs in this order: superclass, then the event handler when one exists, then
        // the open document is closed.
        super.onDestroy();
        
        if(getEventHandler() != null){
            getEventHandler().onDestroy();
            
        }
        
        closeCurrentDocument();
    }
    
    @Override
    public void onFilterEnded(final int kind, final int filterType, final int rCode, final int position){
        // The runnable re-posts itself while actionBarMenu is still null, which happens when a
        // filter finishes before the options menu is created. It stops once the menu exists or
        // once available() reports false.
        getHandler().post(new Runnable(){

            @Override
            public void run(){
                if (!available()) {
                    return;
                }
                if (actionBarMenu != null) {
                    ViewUtils.setMenuItemEnabled(actionBarMenu.findItem(R.id.menu_send), true);
                } else {
                    getHandler().post(this);
                }
            }
        });
        
        super.onFilterEnded(kind, filterType, rCode, position);
        
        // Only the case kind 0 with position 0 sets the document background color and turns on
        // comment display.
        if (kind == 0 && position == 0){
            writeInterface.setDocumentViewBackgroundColor(filterType, rCode, 0xffe0e2e3);
            writeInterface.setDisplayComment(getDocType(), getDocId(), true);
        }
        
        // Clearing the flag lets the next menu preparation enable the find item again.
        setFiltering(false);
    }
    
    @Override
    public void onFilterStarted(final int kind, final int filterType, final int rCode, final int position){
        // Same self-re-posting retry as in onFilterEnded: it enables send once the menu exists and
        // gives up when the activity is no longer available.
        getHandler().post(new Runnable(){

            @Override
            public void run(){
                if (!available()) {
                    return;
                }
                if (actionBarMenu != null) {
                    ViewUtils.setMenuItemEnabled(actionBarMenu.findItem(R.id.menu_send), true);
                } else {
                    getHandler().post(this);
                }
            }
        });
        super.onFilterStarted(kind, filterType, rCode, position);
    }
    
    @Override
    public void onFindFinished(int docType, int docId){        
        super.onFindFinished(docType, docId);
        
        // A docId of 0 is reported as a no-matches toast. The event handler is notified in every
        // case.
        if (docId == 0) {
            Resources ress = getResources();
            String msg = ress.getString(R.string.msg_no_matches);
            showToastMessage(msg);
        }

        getEventHandler().onFindFinished(docType, docId);
        
    }

    @Override
    public void onLayoutEnded(final int layoutType, int docId){
        super.onLayoutEnded(layoutType, docId);
        
        // The redraw is posted to the activity handler instead of running inside the layout
        // callback; writeView is checked for null when the post runs.
        getHandler().post(new Runnable(){

            @Override
            public void run(){
                if (writeView != null) {
                    writeView.invalidate();
                }
            }
        });
    };
    
    @Override
    public void onMovedBy(float deltaX, float deltaY){
        // A zero movement on both axes does nothing, not even the superclass call.
        if (deltaX != 0 || deltaY != 0){
            super.onMovedBy(deltaX, deltaY);
            // With hardware acceleration the scroll view is redrawn as well. Calling invalidate
            // directly works only on the UI thread, so other threads use postInvalidate.
            if (mHardwareAccelerated) {
                if (isUiThread()) {
                    writeScrollView.invalidate();
                } else {
                    writeScrollView.postInvalidate();
                }
            }
        }
    }
    
    @Override
    public void onNewIntent(Intent intent){
        if (mMemoDialog != null && mMemoDialog.isShowing()) {
            mMemoDialog.hide();
        }

        // The new intent is ignored when it has no URI, when the current intent has no data, or
        // when there is no session manager. The same URI only shows a toast. Only a different
        // document dismisses the save dialog and reaches super.
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        } else if (getIntent() == null || getIntent().getData() == null || documentSessionManager == null) {
            return;
        } else if (uri.equals(getIntent().getData())) {
            String msg = getString(R.string.msg_same_document_open);
            getWriteUIManager().showToastMessage(msg);
            return;
        }
        
        if(finishSaveDialog != null){
            finishSaveDialog.hide();
            finishSaveDialog = null;
        }
        
        super.onNewIntent(intent);
    }
    
    @Override
    public void onPositionSelected(){
        int type = writeInterface.getSelectionType(getDocId());
        
        Menu activeActionMenu = getActiveActionMenu();
        if (activeActionMenu != null) {
            MenuItem item = activeActionMenu.findItem(R.id.write_actionmode_copy);
            if (item != null) {
                // Selection type 1 hides the action-mode copy item; any other type shows it. This
                // runs before the superclass handling.
                if (type == 1) {
                    item.setVisible(false);
                } else {
                    item.setVisible(true);
                }
            }
        }

        super.onPositionSelected();
    }
    
    @Override
    public void onReadyInternalClip(final int type, final int dataType){
        // Clip copies are skipped during drag-and-drop.
        if(dragNDrop)
            return;
        
        runOnUiThread(new Runnable(){

            @Override
            public void run(){
                ClipboardManager clipMan = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                
                // The clip text is annotated with this activity's class name before it is stored,
                // so the stored copy carries its source. ClipboardHelper or the system clipboard
                // is chosen by the product check.
                SpannableString str = new SpannableString(writeInterface.getClipContents(getDocId(), 1));
                
                WriteUtils.setInternalAnnotation(str, getComponentName().getClassName());
                if (ProductUtils.isEjanViewer(WriteViewerActivity.this)) {
                    ClipboardHelper.putClipboardData(WriteViewerActivity.this, str.toString());
                } else {
                    clipMan.setPrimaryClip(ClipData.newPlainText(null, str));
                }

                Toast.makeText(WriteViewerActivity.this, R.string.msg_copy_completed, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    @Override
    public void onResume(){
        super.onResume();
        
        // On later resumes the current full-screen state is left as it is.
        if(!opened){
            opened = true;
            if(getIntent().getBooleanExtra("fullscreen", false)){
                setFullScreenMode(true);
            }
        }
        
    };
    
    @Override
    public boolean onSearchRequested() {
        // actionBarMenu must already exist, since it is used without a null check. The first
        // request expands search; while search is expanded, each request acts as find-next through
        // the same action as the next item.
        if (!actionBarMenu.findItem(R.id.menu_find).isActionViewExpanded()) {
            actionBarMenu.findItem(R.id.menu_find).expandActionView();
            return true;
        } 

        ((MenuItem.OnMenuItemClickListener)getWriteActionManager().getFindContext().getFinderViewAction(9999005)).onMenuItemClick(actionBarMenu.findItem(R.id.menu_find_next));
        return true;
    }
    
    @Override
    public void onZoomChanged(){
        super.onZoomChanged();

        // Each zoom change shows the zoom value returned by the interface in a toast.
        getWriteUIManager().showZoomToast(getWriteInterface().getZoom(this));
    }
    
    @Override
    public void startActionMode(){
        // The returned mode is stored so the activity can refer to it later.
        actionMode = startActionMode(new ExtendedViewerActionModeCallback(this));
    }
    
    @Override
    public void updatePreferences(){
        // Comment display is switched on first and then set from the preference, which defaults to
        // true when the key is missing.
        writeInterface.setDisplayComment(getDocType(), getDocId(), true);
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Comment
        boolean isCommentOn = sp.getBoolean("write_pref_key_show_comment", true);
        writeInterface.setDisplayComment(getDocType(), getDocId(), isCommentOn);
        
        // Revision and memo display preferences
        WriteNativePreferences p = new WriteNativePreferences();
        
        // Each revision and memo option is read from default shared preferences, with the fallback
        // shown used when the key is missing.
        p.insertionMarkOption = sp.getInt("insertionMarkOption", 4);
        p.insertionColor = sp.getInt("insertionColor", -16777216);
        p.insertionColorKind = sp.getInt("insertionColorKind", 0);

        p.deletionMarkOption = sp.getInt("deletionMarkOption", 6);
        p.deletionColor = sp.getInt("deletionColor", -16777216);
        p.deletionColorKind = sp.getInt("deletionColorKind", 0);

        p.changePropertyMarkOption = sp.getInt("changePropertyMarkOption", 0);
        p.changePropertyColor = sp.getInt("changePropertyColor", -16777216);
        p.changePropertyColorKind = sp.getInt("changePropertyColorKind", 0);

        p.revisionMarkColor = sp.getInt("revisionMarkColor", -16777216);
        p.revisionMarkColorKind = sp.getInt("revisionMarkColorKind", 0);

        p.memoColor = sp.getInt("memoColor", -16777216);
        p.memoColorKind = sp.getInt("memoColorKind", 0);

        // Cell color options
        p.insertionCellColor = sp.getInt("insertionCellColor", -7876870);
        p.insertionCellColorKind = sp.getInt("insertionCellColorKind", 0);

        p.mergedCellColor = sp.getInt("mergedCellColor", -16777216);

        p.deletionCellColor = sp.getInt("deletionCellColor", -16181);
        p.deletionCellColorKind = sp.getInt("deletionCellColorKind", 0);

        p.splittedCellColor = sp.getInt("splittedCellColor", -16777216);

        p.balloonHelpWidth = sp.getInt("balloonHelpWidth", 4000);

        p.revisionMarkDirection = sp.getInt("revisionMarkDirection", 0);
        p.balloonHelpOption = sp.getInt("balloonHelpOption", 1);

        // Pre-set preference options
        p.isFormatTracking = false;
        p.showTextConnectLine = false;
        p.revisionViewComments = true;
        p.revisionViewFormatting = false;
        p.revisionViewInkAnnotation = false;
        p.revisionViewInsDel = false;
        p.revisionViewMarkup = false;
        p.revisionViewCommentAuthor = false;

        // Apply
        writeInterface.setWritePreference(getDocId(), p, true);
    }
}
