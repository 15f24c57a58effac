package com.fenvidor.android.pdf.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Toast;

import com.fenvidor.android.common.app.ActionBarVisibilityController;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionState;
import com.fenvidor.android.common.app.Marker;
import com.fenvidor.android.pdf.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The PDF viewer screen, written from its callers (UnifiedRenderScreen, RenderView, the click and
 * file-copy listeners, SearchManager): it lays out tfp_render, opens the intent's document in its
 * RenderView and serves the screen-level calls the view makes (toasts, search, save as, loading
 * indicator, sibling views).
 */
public class RenderScreen extends ActionFrameWorkActivity {
    private static final int REQUEST_BOOKMARK = 4098;
    public static MenuItem searchMenuItem;
    public static MenuItem menuItem;
    public Menu optionsMenu;
    public SearchView searchView;
    public View overlayView;
    public boolean docClosed;
    protected RenderView renderView;
    private boolean galleryShown;
    private boolean onlySearchItem;
    private Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tfp_render);
        this.renderView = (RenderView) findViewById(R.id.tfp_render_view);
        this.overlayView = findViewById(R.id.tfp_gallery_port);
        // The page gallery along the bottom follows the page view.
        ((GalleryView) this.overlayView).init(this.renderView, true);
        // The drawing tools panel picks the view's drawing mode; it is shown (moved by a long
        // press on it, hidden by its close button).
        AnnotTools tools = (AnnotTools) findViewById(R.id.tfp_annot_tools);
        tools.renderView = this.renderView;
        tools.setToolsVisible(true);
        openDocument(getIntent());
    }

    /** Opens the document named by the intent's data: a file path, or a content Uri copied to the cache. */
    private void openDocument(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        this.docClosed = false;
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()) && uri.getScheme() != null) {
            try {
                File copy = new File(getCacheDir(), "tfp_" + Math.abs(uri.toString().hashCode()) + ".pdf");
                try (InputStream in = getContentResolver().openInputStream(uri);
                        FileOutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[16384];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                path = copy.getPath();
            } catch (Exception e) {
                showToastMessage(getString(R.string.tfp_err_open_file));
                return;
            }
        }
        File file = new File(path);
        setTitle(file.getName());
        // The page layout follows the page-scrolling setting, as RenderView.updateLayout maps it.
        String scrolling = PdfPreferences.getPageScrollingMode(this);
        int layout = scrolling.equalsIgnoreCase("cont") ? 131073 : scrolling.equalsIgnoreCase("horz") ? 65538 : 131074;
        // The view's file is the cache copy of a content Uri, which closing the document deletes.
        this.renderView.initView(uri, file.getName(), path, null, path.equals(uri.getPath()) ? null : file, 0, layout, true, true, !file.canWrite(),
                true, true, true);
        // An encrypted document asks for its password instead of failing.
        this.renderView.getRenderState().askPassword = true;
        // Loaded once the view is laid out: the loaded document's first layout takes its fit zoom from the view's size.
        final String docPath = path;
        this.renderView.post(() -> this.renderView.loadDoc(docPath, null));
    }

    /** Opens the next intent's document; with closeCurrent the open one is closed first. */
    public void onNewIntentContinued(Intent intent, boolean closeCurrent) {
        setIntent(intent);
        if (closeCurrent && !this.docClosed) {
            this.renderView.closeDoc(false);
        }
        openDocument(intent);
    }

    @Override
    public ActionState createActionController() {
        return new ActionBarVisibilityController(this.mActionbarManager);
    }

    @Override
    public Marker createStateUpdater() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        getMenuInflater().inflate(R.menu.tfp_menu, menu);
        searchMenuItem = menu.findItem(R.id.tfp_menu_search);
        menuItem = menu.findItem(R.id.tfp_menu_go_to_page);
        if (searchMenuItem != null && searchMenuItem.getActionView() instanceof SearchView) {
            this.searchView = (SearchView) searchMenuItem.getActionView();
            // A submitted query finds its next match from the shown page on (TextSearcher).
            this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    renderView.getFindManager().findNext(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    return false;
                }
            });
        }
        if (this.onlySearchItem) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(menu.getItem(i) == searchMenuItem);
            }
        }
        return true;
    }

    /** Go to page asks for the page; Bookmarks lists the document's outline, whose choice comes back to onActivityResult; Save and Save as write the comments; Print hands the document to the print service; Comments lists the annotations. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tfp_menu_go_to_page) {
            new GoToPageDialog(this, this.renderView).show();
            return true;
        }
        if (item.getItemId() == R.id.tfp_menu_bookmarks) {
            BookmarksScreen.init(this.renderView.getRenderState().document);
            startActivityForResult(new Intent(this, BookmarksScreen.class), REQUEST_BOOKMARK);
            return true;
        }
        if (item.getItemId() == R.id.tfp_menu_save) {
            this.renderView.doSave();
            return true;
        }
        if (item.getItemId() == R.id.tfp_menu_save_as) {
            showSaveAs(false, false);
            return true;
        }
        if (item.getItemId() == R.id.tfp_menu_print) {
            // The print service takes the document's own file (PdfPrintAdapter); the library answers its page count.
            RenderState state = this.renderView.getRenderState();
            try {
                PDFLib pdfLib = new PDFLib();
                pdfLib.openDocument(Uri.fromFile(new File(state.path)), state.password);
                PdfPrintAdapter adapter = new PdfPrintAdapter(this.renderView, pdfLib, new File(state.path));
                adapter.documentTitle = state.name;
                ((android.print.PrintManager) getSystemService(PRINT_SERVICE)).print(state.name, adapter, null);
            } catch (Exception e) {
                showToastMessage(getString(R.string.tfp_err_operation_failed));
            }
            return true;
        }
        if (item.getItemId() == R.id.tfp_menu_comments) {
            CommentsScreen.init(this.renderView.getRenderState().document, this.renderView);
            startActivity(new Intent(this, CommentsScreen.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A chosen outline entry: its link opens in a browser, its page is shown. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_BOOKMARK || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.getStringExtra("uri") != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getStringExtra("uri"))));
        } else {
            this.renderView.gotoPage(data.getIntExtra("page_num", 1), null, true, true);
        }
    }

    public static RenderView getDocument(RenderScreen screen) {
        return screen.renderView;
    }

    /** The left arrow button: the previous page. */
    public static void handlePrimaryClick(RenderScreen screen) {
        int page = screen.renderView.getPageNum();
        if (page > 1) {
            screen.renderView.scrollToPage(page - 1, true);
        }
    }

    /** The right arrow button: the next page. */
    public static void handleSecondaryClick(RenderScreen screen) {
        screen.renderView.scrollToPage(screen.renderView.getPageNum() + 1, true);
    }

    public int getActionBarHeight() {
        if (getActionBar() == null || !getActionBar().isShowing()) {
            return 0;
        }
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return 0;
    }

    public void showGalleryViews(boolean show) {
        this.galleryShown = show;
        if (this.overlayView != null) {
            this.overlayView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showOnlySearchMenuItem() {
        this.onlySearchItem = true;
        invalidateOptionsMenu();
    }

    public void expandSearch(String text) {
        if (searchMenuItem != null) {
            searchMenuItem.expandActionView();
        }
        if (this.searchView != null) {
            this.searchView.setQuery(text, true);
        }
    }

    public void showToastMessage(String text) {
        showToastMessage(text, Toast.LENGTH_SHORT);
    }

    public void showToastMessage(String text, int duration) {
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(this, text, duration);
        this.toast.show();
    }

    public void showLoadingIndicator() {
        setProgressBarIndeterminateVisibility(true);
    }

    public void hideLoadingIndicator() {
        setProgressBarIndeterminateVisibility(false);
    }

    /** Asks for a file name and saves the document with its comments there. */
    public void showSaveAs(final boolean closeAfter, boolean unused) {
        final EditText name = new EditText(this);
        name.setText(new File(this.renderView.getRenderState().path).getName());
        new android.app.AlertDialog.Builder(this).setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    File target = new File(new File(RenderScreen.this.renderView.getRenderState().path).getParentFile(),
                            name.getText().toString());
                    // The same file is saved in place; another is a copy that the comments are written into.
                    RenderScreen.this.renderView.doSaveAs(new File(RenderScreen.this.renderView.getRenderState().path), target);
                    if (closeAfter) {
                        finish();
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Keeps the page shown for the document in the viewer's preferences. */
    public void saveViewState() {
        RenderState state = this.renderView.getRenderState();
        if (state != null && state.path != null) {
            getSharedPreferences("tfp_view_state", MODE_PRIVATE).edit()
                    .putInt(state.path, this.renderView.getPageNum()).apply();
        }
    }

    public void triggerTTS() {
        this.renderView.startTTS();
    }

    public void onViewScrolled() {
        if (this.fullScreener != null) {
            this.fullScreener.scheduleHide();
        }
    }

    public void updateSiblingViews(boolean updateController) {
        if (this.overlayView != null && this.galleryShown) {
            this.overlayView.invalidate();
        }
        if (updateController) {
            invalidateOptionsMenu();
        }
    }

    public void setSBeamUris() {
    }

    /** Back closes the view's open layers one at a time; closing a document with new comments asks to save them. */
    @Override
    public void onBackPressed() {
        if (!this.renderView.backPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (!this.docClosed && this.renderView != null) {
            this.renderView.closeDoc(true);
        }
        super.onDestroy();
    }
}
