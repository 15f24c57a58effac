package com.fenvidor.android.calc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.EditText;

import com.fenvidor.android.calc.view.BookView;
import com.fenvidor.android.calc.view.tab.TabWidget;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.ChartChangeListener;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.app.ActionState;
import com.fenvidor.android.common.app.Marker;
import com.fenvidor.android.common.dialog.OnOkListener;
import com.fenvidor.android.common.dialog.ShareImagesDialog;
import com.fenvidor.android.common.widget.FinderView;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.tf.common.api.ApiTask;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.common.framework.documentloader.DocumentLoadListener;
import com.tf.common.framework.documentloader.DocumentLoadSource;
import com.tf.common.framework.documentloader.LoadOptions;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.SheetAutoFilter;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.FilterUtils;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The spreadsheet viewer. The framework's loader thread imports the file through the calc
 * loaders (CalcLoadRunnable: prepareDocument, then startLoading); the book is then shown in a
 * BookView with one tab a visible sheet below it. The viewer only reads: editing stays blocked.
 */
public class CalcViewerActivity extends TFActivity implements PropertyChangeListener {

    /** Threaded comments are shown as their first note's text. */
    public static boolean threadedCommentsEnabled = true;

    /** The viewer in front, for the static calls of the scrollers and the find bar. */
    private static WeakReference<CalcViewerActivity> current = new WeakReference<CalcViewerActivity>(null);

    /** Made in onCreate: the workbook's font table needs the app's font manager, set up there. */
    private FilterWorkbook book;

    private BookView bookView;

    private TabWidget sheetTabs;

    /** Sheet index of each tab; hidden sheets get no tab. */
    private int[] tabSheets = new int[0];

    /** True once the book is shown. */
    public boolean ready;

    /** True once the book has been read. */
    public boolean documentLoaded;

    /** Whether the actions that need a shown document are enabled. */
    public boolean flag;

    /** Auto-filter buttons open their list of values when tapped. */
    public boolean dropdownEnabled = true;

    public ActionMode actionMode;

    public Menu optionsMenu;

    /** The contextual bar for cell and shape selections. */
    public CalcActionModeCallback selectionHandler;

    public final LoadErrorHandler loadErrorHandler = new LoadErrorHandler();

    public AutoFilterHelper autoFilterHelper;

    private ShapeList selectedShapes;

    private boolean busy;

    private boolean commentsHidden;

    private boolean dropdownShown;

    private boolean selectMode;

    private AlertDialog inputDialog;

    /** The find bar over the grid, made on the first find; its listener runs the searches. */
    private FinderView finderView;

    private CalcFindHandler findHandler;

    /** Path and session of the file the loader thread reads. */
    private String sourcePath;

    private DocumentSession session;

    private int format;

    private SpreadsheetRecordReader reader;

    /** Turns a failure while loading into the framework's failed import result. */
    public final class LoadErrorHandler {

        public DocumentImportResult toLoadError(Throwable cause) {
            // 1001 is "invalid format", 10000 any other failure.
            int code = cause instanceof com.tf.spreadsheet.filter.ConversionException ? 1001 : 10000;
            return new DocumentImportResult(false, book, 0, code, cause);
        }
    }

    /** The choice made in a filter column's drop-down, which RecalcTask applies off the UI thread. */
    public static final class AutoFilterHelper {

        public final SheetAutoFilter autoFilter;

        /** The column whose drop-down was opened. */
        public final AutoFilterColumn column;

        /** Whether a sort was picked rather than a value. */
        public boolean sort;

        /** The value picked; null for every value. */
        public Object item;

        public AutoFilterHelper(SheetAutoFilter autoFilter, AutoFilterColumn column) {
            this.autoFilter = autoFilter;
            this.column = column;
        }

        /** Sorts the filter area by the column (ascending when asked), or shows the rows of the value picked. */
        public void applyFilter(Boolean ascend) throws com.tf.cvcalc.doc.exception.NonSortableException {
            if (sort) {
                column.applyToCells(ascend.booleanValue());
            } else if (item == null) {
                column.applyFilter();
            } else {
                column.filterByValue(item);
            }
        }
    }

    /** Raises the UI thread's priority while the grid draws. */
    public static final class ThreadForPriority implements Runnable {

        private final CalcViewerActivity activity;

        public ThreadForPriority(CalcViewerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.isFinishing()) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        current = new WeakReference<CalcViewerActivity>(this);
        com.fenvidor.android.common.util.AppInitializer.ensureInit(this);
        book = new FilterWorkbook();
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        if (current.get() == this) {
            current.clear();
        }
        super.onDestroy();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public ApiTask getTask() {
        return book;
    }

    @Override
    public int getLayoutID() {
        return R.layout.calc_viewer_layout;
    }

    @Override
    public void initViews() {
        bookView = (BookView) findViewById(R.id.calc_book_view);
        sheetTabs = (TabWidget) findViewById(R.id.calc_sheet_tabs);
        sheetTabs.setOnTabSelectedListener(new TabWidget.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                showSheet(tabSheets[index]);
            }
        });
        selectionHandler = new CalcActionModeCallback(this);
        keyHandler = new CalcKeyHandler(this);
        bookView.setEventNotifier(new ChartChangeListener() {
            @Override
            public void onPropertyChange(PropertyChangeEvent event) {
                propertyChange(event);
            }
        });
    }

    /** The actions the contextual bar and the settings run, made on first request. */
    @Override
    public com.fenvidor.android.common.app.ActionItem getAction(int id) {
        com.fenvidor.android.common.app.ActionItem action = super.getAction(id);
        if (action == null) {
            if (id == R.id.calc_act_copy_to_clipboard) {
                action = new com.fenvidor.android.calc.action.CopyAction(this, id);
            } else if (id == R.id.calc_act_freeze_panes) {
                action = new com.fenvidor.android.calc.action.FreezePanesAction(this, id);
            } else if (id == R.id.calc_act_shared_cell) {
                action = new com.fenvidor.android.calc.action.ShareImageAction(this, id, 0);
            } else if (id == R.id.calc_act_shared_sheet) {
                action = new com.fenvidor.android.calc.action.ShareImageAction(this, id, 1);
            } else if (id == R.id.calc_act_shared_shape) {
                action = new com.fenvidor.android.calc.action.ShareImageAction(this, id, 2);
            } else if (id == R.id.calc_menu_goto) {
                action = new com.fenvidor.android.calc.action.FormulaInputAction(this, id);
            } else if (id == R.id.calc_menu_print) {
                action = new com.fenvidor.android.calc.action.SheetPrintAction(this, id);
            }
            if (action != null) {
                putAction(id, action);
            }
        }
        return action;
    }

    /** Runs the action under the id; find opens the find bar, send the image share dialog. */
    @Override
    public void performAction(int actionId, Object data) {
        if (actionId == R.id.calc_menu_find) {
            showFinder();
            return;
        }
        if (actionId == R.id.calc_menu_integrated_send) {
            showShareImagesDialog();
            return;
        }
        com.fenvidor.android.common.app.ActionItem action = getAction(actionId);
        if (action != null) {
            action.action(data instanceof com.fenvidor.android.common.app.ActionBundle
                    ? (com.fenvidor.android.common.app.ActionBundle) data : new com.fenvidor.android.common.app.ActionBundle());
        }
    }

    /** Shows the find bar above the grid, its keyword, options, next and close going to the find handler. */
    public FinderView showFinder() {
        if (finderView == null) {
            findHandler = new CalcFindHandler(this);
            finderView = new FinderView(this);
            finderView.setOnKeywordChangeListener(findHandler);
            finderView.setOnNextListener(findHandler);
            finderView.setOnOptionsListener(findHandler);
            // The options popup's boxes 0 and 1 are the find handler's match case and entire cell.
            finderView.addPopupCheckBox(0, getString(R.string.match_case));
            finderView.addPopupCheckBox(1, getString(R.string.find_entire_cell_only));
            finderView.setOnCloseListener(findHandler);
            finderView.setOnKeyboardOpenListener(findHandler);
            ((ViewGroup) bookView.getParent()).addView(finderView, 0);
        }
        finderView.setVisibility(View.VISIBLE);
        return finderView;
    }

    /** Back puts a shown find bar away (its hiding calls the find handler's close) and leaves the sheet open. */
    @Override
    public void onBackPressed() {
        if (finderView != null && finderView.getVisibility() == View.VISIBLE) {
            finderView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Asks how to send the active sheet's pages: each page as an image or all in one zip, at 72 or
     * 150 dpi; the export controller pages the sheet and shares the result.
     */
    public void showShareImagesDialog() {
        ShareImagesDialog dialog = new ShareImagesDialog(this);
        dialog.listener = new OnOkListener() {
            @Override
            public void onOk(DialogInterface d, int type, int quality) {
                new com.fenvidor.android.calc.action.ExportController(CalcViewerActivity.this).startExport(type, quality);
            }
        };
        dialog.show();
    }

    public FinderView getFinderView() {
        return finderView;
    }

    @Override
    public ActionState createActionController() {
        return null;
    }

    @Override
    public Marker createStateUpdater() {
        return null;
    }

    @Override
    public DocumentLoadSource getDocumentLoader() {
        return new CalcDocumentSource();
    }

    /** The framework's view of the calc loaders. */
    final class CalcDocumentSource implements DocumentLoadSource {

        @Override
        public int getDefaultPage() {
            return 0;
        }

        /** The filter type by the file's extension (201 xls, 203 xlsx, 211 csv ...), -1 for none. */
        @Override
        public int resolvePage(String srcPath, RoBinary bin, DocumentSession documentSession) {
            int type = FilterUtils.getFormatForFileName(srcPath);
            return type > 0 ? type : -1;
        }

        @Override
        public DocumentImportResult importDocumentImpl(ApiTask document, String filePath, int page) {
            sourcePath = DocumentContext.getContext(document).getBinaryFilePath();
            session = DocumentContext.getContext(document).getDocumentSession();
            format = page;
            new CalcLoadRunnable(CalcViewerActivity.this).run();
            if (!documentLoaded) {
                return loadErrorHandler.toLoadError(new com.tf.spreadsheet.filter.ConversionException(2));
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDocumentLoaded();
                }
            });
            return new DocumentImportResult(true, document, page, 0, null);
        }

        @Override
        public DocumentImportResult createImportResult(ApiTask document, int page) {
            return new DocumentImportResult(true, document, page, 0, null);
        }

        @Override
        public LoadOptions createLoadOptions(RoBinary binary, int page) {
            return new LoadOptions();
        }

        /** The path the framework opens the document session on. */
        @Override
        public String getDisplayName(String path) {
            return path;
        }

        @Override
        public ApiTask getDocument() {
            return book;
        }

        @Override
        public List<DocumentLoadListener> getListeners() {
            return null;
        }

        @Override
        public List<Object> getExtras() {
            return null;
        }
    }

    /** Picks the loader for the file's type and hands it the file and the document's password. */
    public void prepareDocument() {
        reader = new CalcDefaultLoaderFactory().createFilter(session, format, sourcePath, book);
        FilterContext context = new FilterContext();
        context.binary = RoBinary.ofFile(new File(sourcePath));
        context.fileName = sourcePath;
        context.filePath = DocumentContext.getContext(book).getPassword();
        try {
            reader.setFileFilterContext(context);
        } catch (java.io.IOException e) {
            onLoadError(loadErrorHandler.toLoadError(e));
        }
    }

    /**
     * Reads the book; an encrypted file asks for its password and is read again with it (a wrong
     * one fails the read). A read that fails goes to onLoadError.
     */
    public void startLoading() {
        try {
            documentLoaded = reader.doFilter();
        } catch (com.tf.cvcalc.doc.exception.CVPasswordCheckException e) {
            String password = askPassword();
            if (password == null) {
                onLoadError(loadErrorHandler.toLoadError(e));
                return;
            }
            DocumentContext.getContext(book).setPassword(password);
            prepareDocument();
            startLoading();
        } catch (Exception e) {
            onLoadError(loadErrorHandler.toLoadError(e));
        }
    }

    /** Shows the password dialog on the UI thread and waits for it; null when it was cancelled. */
    private String askPassword() {
        final String[] typed = new String[1];
        final java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.fenvidor.android.common.dialog.PasswordDialog dialog =
                        new com.fenvidor.android.common.dialog.PasswordDialog(CalcViewerActivity.this);
                dialog.setPasswordMode(true);
                dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(android.content.DialogInterface d) {
                        typed[0] = ((com.fenvidor.android.common.dialog.PasswordDialog) d).getLastInput();
                        answered.countDown();
                    }
                });
                dialog.show();
            }
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return typed[0];
    }

    /** Loading failed: the framework closes the viewer with the message for the result. */
    public void onLoadError(final DocumentImportResult result) {
        documentLoaded = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWithOpenError(result, getApplicationName(), null);
            }
        });
    }

    /** Shows the loaded book: the grid on the active sheet and one tab a visible sheet. */
    void onDocumentLoaded() {
        bookView.setBook(book);
        int count = book.getSheetCount();
        int visible = 0;
        for (int i = 0; i < count; i++) {
            if (!book.getSheet(i).hidden) {
                visible++;
            }
        }
        tabSheets = new int[visible];
        String[] names = new String[visible];
        for (int i = 0, t = 0; i < count; i++) {
            CVSheet sheet = book.getSheet(i);
            if (!sheet.hidden) {
                tabSheets[t] = i;
                names[t++] = sheet.sheetName;
            }
        }
        sheetTabs.setTabs(names);
        new CalcMenuHelper(this).showMenuItems();
        ready = true;
        flag = true;
        showSheet(book.getActiveSheetIndex());
    }

    /** Makes sheet index the active one: the grid shows it and its tab is selected. */
    public void showSheet(int index) {
        if (index < 0 || index >= book.getSheetCount()) {
            return;
        }
        book.activateSheet(index);
        bookView.setSheet(book.getSheet(index));
        for (int t = 0; t < tabSheets.length; t++) {
            if (tabSheets[t] == index) {
                sheetTabs.setSelectedIndex(t);
                sheetTabs.scrollToSheet(t);
            }
        }
    }

    /** Called by the book view when its sheet changed. */
    public void onActiveSheetChanged() {
        selectedShapes = null;
        refreshView();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (bookView == null) {
            return;
        }
        if (event.getSource() instanceof RecalcTask) {
            // The filter's task reports from its own thread: the book view takes its events on the UI thread.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    bookView.propertyChange(event);
                }
            });
            return;
        }
        String name = event.getPropertyName();
        if ("hideAllComments".equals(name)) {
            commentsHidden = Boolean.TRUE.equals(event.getNewValue());
        } else if ("selectionMode".equals(name)) {
            selectMode = Boolean.TRUE.equals(event.getNewValue());
        }
        // The views' events (scroll, zoom, selection) go on to the book view, as the first commit's
        // event pump SurfaceBookView passes every event to it.
        bookView.propertyChange(event);
        bookView.invalidate();
    }

    public BookView getBookView() {
        return bookView;
    }

    public FilterWorkbook getFilterWorkbook() {
        return book;
    }


    public ShapeList getSelectedShapes() {
        return selectedShapes;
    }

    public void setSelectedShapes(ShapeList shapes) {
        selectedShapes = shapes;
    }

    public boolean isDrawingSelection() {
        return selectedShapes != null && selectedShapes.size() > 0;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void startSelectionMode() {
        if (actionMode == null) {
            actionMode = startActionMode(selectionHandler);
        }
    }

    public void updateSelectionMode() {
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    public void onActionModeDestroyed() {
        selectMode = false;
        refreshView();
    }

    public void showSelectionMenu() {
        startSelectionMode();
    }

    /** The viewer only reads: there is no edit mode. */
    public boolean isEditing() {
        return false;
    }

    public boolean isEditMode() {
        return false;
    }

    public boolean isEditingBlocked() {
        return false;
    }

    public boolean isReadOnly() {
        return true;
    }

    public boolean isGestureLocked() {
        return busy;
    }

    public boolean isTouchBlocked() {
        return busy || !ready;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setUiBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBackupDisabled() {
        return !getIntent().getBooleanExtra("BackupEnable", true);
    }

    public boolean isDropdownShown() {
        return dropdownShown;
    }

    /**
     * Opens the drop-down of a filter column under its button (x, y and width in the sheet view's
     * pixels): the two sorts, every value, then each value of the column. A pick is applied by a
     * RecalcTask.
     */
    public void openFilterDropdown(IShape button, AutoFilterColumn column, int x, int y, int width) {
        CVSheet sheet = book.getActiveSheet2();
        if (sheet == null || sheet.pageBreaks == null) {
            return;
        }
        final List<Object> entries = new ArrayList<Object>();
        entries.add(getString(R.string.calc_autofilter_ascending_sort));
        entries.add(getString(R.string.calc_autofilter_descending_sort));
        entries.add(getString(R.string.calc_autofilter_all));
        entries.addAll(Arrays.asList(column.getSortedItems().items));
        ListView list = (ListView) getLayoutInflater().inflate(R.layout.calc_autofilter_popupview, null);
        list.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, entries));
        final PopupWindow popup = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        autoFilterHelper = new AutoFilterHelper(sheet.pageBreaks, column);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                autoFilterHelper.sort = position < 2;
                autoFilterHelper.item = position > 2 ? entries.get(position) : null;
                new RecalcTask(CalcViewerActivity.this, CalcViewerActivity.this).execute(Boolean.valueOf(position == 0));
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropdownShown = false;
            }
        });
        dropdownShown = true;
        int[] origin = new int[2];
        bookView.getLocationInWindow(origin);
        popup.showAtLocation(bookView, Gravity.TOP | Gravity.LEFT, origin[0] + x, origin[1] + y);
    }

    public boolean isCommentShown() {
        return !commentsHidden;
    }

    public boolean isCommentsHidden() {
        return commentsHidden;
    }

    public void updateCommentsState(boolean hidden) {
        commentsHidden = hidden;
        refreshView();
    }

    /** 0 while the grid shows the sheet normally. */
    public int getDisplayMode() {
        return ready ? 0 : 1;
    }

    public void setActionEnabled(int actionId, boolean enabled) {
        if (optionsMenu != null && optionsMenu.findItem(actionId) != null) {
            optionsMenu.findItem(actionId).setEnabled(enabled);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.calc_viewer_menu, menu);
        if (ready) {
            new CalcMenuHelper(this).showMenuItems();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        performAction(item.getItemId(), null);
        return true;
    }

    public View getToolbar() {
        return sheetTabs;
    }

    public void showHintBar() {
        sheetTabs.setVisibility(View.VISIBLE);
    }

    /** A whole-sheet selection was made: the contextual bar offers copy and its close button. */
    public void showCancelNotification() {
        startSelectionMode();
    }

    /** The dialog the formula bar's reference is typed into. */
    public AlertDialog getInputDialog() {
        if (inputDialog == null) {
            EditText field = new EditText(this);
            field.setId(R.id.field_input);
            android.content.DialogInterface.OnClickListener goTo =
                    (android.content.DialogInterface.OnClickListener) getAction(R.id.calc_menu_goto);
            inputDialog = new AlertDialog.Builder(this).setTitle(R.string.calc_goto).setView(field)
                    .setPositiveButton(android.R.string.ok, goTo).setNegativeButton(R.string.cancel, null).create();
            // OK is enabled once a reference is typed.
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    inputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() > 0);
                }
            });
        }
        return inputDialog;
    }

    public void setZoom(float zoom) {
        bookView.setZoomFactor(zoom);
        bookView.requestLayout();
    }

    /** The zoom is already the sheet's: only the view is redrawn. */
    public void updateZoom(float zoom) {
        refreshView();
    }

    public void updateVisibleArea() {
        if (sheetTabs != null) {
            sheetTabs.invalidate();
        }
    }

    /** The view follows the book's active sheet (a go-to onto another sheet activates it in the book). */
    public void refreshView() {
        if (bookView != null) {
            if (bookView.activeSheet != book.getActiveSheet2()) {
                showSheet(book.getActiveSheetIndex());
            }
            bookView.invalidate();
        }
    }

    /** The grid scrolled: the scrollers ask the viewer in front to redraw. */
    public static void onViewScrolled() {
        requestDraw();
    }

    public static void requestDraw() {
        CalcViewerActivity activity = current.get();
        if (activity != null) {
            activity.refreshView();
        }
    }

    /** The find bar confirmed its keyword: the match found is selected in the grid. */
    public static void confirmSearch() {
        CalcViewerActivity activity = current.get();
        if (activity != null && activity.bookView != null) {
            activity.bookView.requestLayout();
        }
    }
}
