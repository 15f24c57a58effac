/*
 * Lists the annotations of the open document, gathered page by page by a CommentScanThread, and
 * lets the user recolor, annotate, delete or jump to one. The document, render view, comment list,
 * page counter and saved scroll position are static. init must therefore supply the renderer and
 * view before the screen starts. onCreate clears the list, resets the counter to page 1 and starts
 * a scan. The thread reports back through the static accessors and updateStatusViews, which
 * mirrors progress into both the empty view and the list footer. A row tap or the back key stops
 * the scan and records the scroll position for the next opening.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.cpdf.FreeTextAnnot;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

public class CommentsScreen extends ListActivity {
    /**
     * Shared with the scan thread. Rows are appended on the UI thread and read by the adapter.
     */
    private static Vector<Annotation> comments = new Vector();
    private static RenderView renderView = null;
    private static PdfPageRenderer document = null;
    /**
     * -1 means no saved position. savedTop is the pixel offset of the first visible row.
     */
    private static int savedPosition = -1;
    private static int savedTop = 0;
    private CommentListAdapter adapter;
    /**
     * Set by stopScan and polled by the scan thread around each page fetch.
     */
    private boolean cancelRequested;
    private View emptyView;
    private ProgressBar emptyProgress;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerTitle;
    private TextView footerSubtitle;
    /**
     * Page count from the render view. It stays 0 without a view, which keeps a scan from
     * starting.
     */
    private int pageCount;
    /**
     * 1-based page number; the status shows it as pages done. It is reset to 1 in onCreate and
     * advanced by the scan thread's UI posts. Once it exceeds pageCount with no thread running,
     * the status reads completed.
     */
    private static int scannedPages;
    private Thread scanThread;

    public static RenderView getRenderView() {
        return renderView;
    }

    public static Vector getComments() { return comments; }

    public static int getPageCount(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.pageCount; }

    public static int getScannedPages() { return scannedPages; }

    /**
     * Returns the value from before the increment, like scannedPages++.
     */
    public static int incrementScannedPages() { return (++scannedPages) - 1; }

    public static ProgressBar getEmptyProgress(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.emptyProgress; }

    public static TextView getEmptyTitle(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.emptyTitle; }

    public static com.fenvidor.android.pdf.app.CommentListAdapter getAdapter(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.adapter; }

    public static void refreshStatus(com.fenvidor.android.pdf.app.CommentsScreen param) { param.updateStatusViews(); }

    public static PdfPageRenderer getDocument() { return document; }

    public static boolean isStopping(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.cancelRequested; }

    public static Thread getScanThread(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.scanThread; }

    /**
     * Raises the cancel flag and waits for the thread to return. The thread checks the flag only
     * around each page fetch, so the wait can last through one getAnnots call. The finally block
     * resets the flag and the reference even if join is interrupted, so a later scan can start.
     */
    private void stopScan() {
        synchronized (this) {
            if (this.scanThread == null) {
                return;
            }
            this.cancelRequested = true;
            try {
                this.scanThread.join();
            }
            catch (InterruptedException interruptedException) {
            }
            catch (NullPointerException nullPointerException) {
            }
            finally {
                this.cancelRequested = false;
                this.scanThread = null;
            }
            return;
        }
    }

    /**
     * Safe to call from the scan thread, because the work is posted to the UI thread. Visibility 0
     * and 8 are View.VISIBLE and View.GONE, so the spinners show only while a thread reference
     * exists. Example: with 40 pages and scannedPages 12, %1 becomes 12 and %2 becomes 40. With no
     * thread and scannedPages 41, the completed text shows. A count of 0 or 1 uses its own string;
     * any larger count is substituted into %1.
     */
    private void updateStatusViews()
    {
        final com.fenvidor.android.pdf.app.CommentsScreen context = this;

        runOnUiThread(new Runnable()
        {
            public final void run()
            {
                boolean scanning = CommentsScreen.getScanThread(context) != null;
                int visibility = scanning ? 0 : 8;
                boolean completed = CommentsScreen.getScanThread(context) == null && CommentsScreen.getScannedPages() > CommentsScreen.getPageCount(context);
                String title;
                String subtitle = "";
                if (scanning) {

                  String strScanning=context.getString(R.string.tfp_misc_scanning);
                  strScanning = AppHelper.replaceSubstring(strScanning, "%1",
                    Integer.toString(CommentsScreen.getScannedPages()));

                  strScanning = AppHelper.replaceSubstring(strScanning, "%2",
                    Integer.toString(CommentsScreen.getPageCount(context)));

                  title = strScanning;
                }
                else if (completed) {
                  title = context.getResources().getString(R.string.tfp_misc_scan_completed);
                }
                else {
                  title = "";
                }
                if (scanning || completed) {
                    int count = com.fenvidor.android.pdf.app.CommentsScreen.getComments().size();
                    if (count == 0) {
                        subtitle = context.getResources().getString(R.string.tfp_misc_no_comments);
                    }
                    else if (count == 1) {
                        subtitle = context.getResources().getString(R.string.tfp_misc_one_comment);
                    }
                    else {
                      subtitle = context.getString(R.string.tfp_misc_comments_found);
                      subtitle = AppHelper.replaceSubstring(subtitle, "%1", Integer.toString(count));
                    }
                }
                CommentsScreen.getEmptyProgress(context).setVisibility(visibility);
                CommentsScreen.getEmptyTitle(context).setText(title);
                CommentsScreen.getEmptySubtitle(context).setText(subtitle);
                CommentsScreen.getFooterTitle(context).setText(title);
                CommentsScreen.getFooterSubtitle(context).setText(subtitle);
                CommentsScreen.getFooterProgress(context).setVisibility(visibility);
            }
        });
    }

    /**
     * Ignores t and always returns null. The scan thread calls it on exit so the next status
     * refresh no longer shows scanning.
     */
    public static Thread clearScanThread(com.fenvidor.android.pdf.app.CommentsScreen param, Thread t) { param.scanThread = null; return null; }

    public static TextView getEmptySubtitle(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.emptySubtitle; }

    public static TextView getFooterTitle(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.footerTitle; }

    /**
     * Must run before the screen is created. onCreate reads the page count from the view, and the
     * handlers use the document's annotation manager.
     */
    public static void init(PdfPageRenderer pdfPageRenderer, RenderView renderView1) {
        document = pdfPageRenderer;
        renderView = renderView1;
    }

    public static TextView getFooterSubtitle(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.footerSubtitle; }

    public static ProgressBar getFooterProgress(com.fenvidor.android.pdf.app.CommentsScreen param) { return param.footerProgress; }

    /**
     * The ids match onCreateContextMenu. Read-only annotations are ignored here as well as in the
     * menu builder.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
      AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
      final CommentsScreen context = this;
      final Annotation annotation = (Annotation)comments.elementAt(adapterContextMenuInfo.position);

      if (annotation.isReadOnly()) {
        return true;
      }

      switch (menuItem.getItemId()) {
        case 1: {
          // Sets the border color. The color is also saved as the default for new text boxes, or
          // for annotation id 18 as the default drawing color. The list and the page are then
          // redrawn.
          Dialog dialog = new ColorPickerDialog(context, context.getResources().getString(R.string.tfp_misc_color), annotation.getColor().toArgb(), false, new ColorSelectionListener() {
            public final void onColorSelected(int color)
            {
              annotation.setBorderColor(color);
              if (annotation instanceof FreeTextAnnot)
              {
                PdfPreferences.setTextBoxTextColor(context.getBaseContext(), color);
              }
              else if (annotation.getAnnotationId() == 18)
              {
                PdfPreferences.setDrawingColor(context.getBaseContext(), color);
              }
              CommentsScreen.getAdapter(context).notifyDataSetChanged();
              CommentsScreen.getRenderView().redrawAnnotations();
            }
          });
          dialog.show();
          return true;
        }
        case 2:
        {
          // This item is only added for annotation id 7, and the listener casts the annotation to
          // FreeTextAnnot to set its fill.
          Dialog dialog = new ColorPickerDialog(context, context.getResources().getString(R.string.tfp_misc_fill_color), annotation.getFillColor().toArgb(), true, new ColorSelectionListener() {
            public final void onColorSelected(int color)
            {
              ((FreeTextAnnot) annotation).setFillColor(color);
              PdfPreferences.setTextBoxFillColor(context.getBaseContext(), color);
              CommentsScreen.getAdapter(context).notifyDataSetChanged();
              CommentsScreen.getRenderView().redrawAnnotations();
            }
          });
          dialog.show();
          return true;
        }
        case 3:
        {
          // Replaces the annotation's contents with the submitted note and refreshes the row. The
          // page is not redrawn here.
          new NoteDialog(context, annotation.contents, false, new NoteListener()
          {
            public final void onNoteSubmitted(String note)
            {
              annotation.setContents(note);
              CommentsScreen.getAdapter(context).notifyDataSetChanged();
            }
          }).show();
          return true;
        }
        case 4:
        {
          // After confirmation: reset the view's interaction, call refreshAnnot on the manager,
          // drop the row, redraw, and update the count in the status. Any exception along the way
          // shows a failure alert instead.
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle(R.string.delete);
          builder.setMessage(getResources().getString(R.string.tfp_confirm_delete_comment));
          builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface dialog, int which)
            {
              try
              {
                CommentsScreen.getRenderView().resetInteraction(false);
                CommentsScreen.getDocument().cpdfManager.refreshAnnot(annotation);

                CommentsScreen.getComments().remove(annotation);
                CommentsScreen.getAdapter(context).notifyDataSetChanged();

                CommentsScreen.getRenderView().redrawAnnotations();

                CommentsScreen.refreshStatus(context);
              }
              catch (Exception e)
              {
                AppHelper.showAlertFromResource(context.getBaseContext(), R.string.tfp_err_operation_failed, false, false);
              }
            }
          });
          builder.setNegativeButton(R.string.tfp_misc_no, null);
          builder.show();

          return true;
        }
      }
      return true;
    }

    /**
     * Wires the empty view, footer, long-press check and adapter, then restarts the scan from page
     * 1 on an emptied list.
     */
    @TargetApi(value=11)
    public void onCreate(Bundle bundle) { super.onCreate(bundle);
      final CommentsScreen context = this;

      setTitle(R.string.tfp_misc_comments);

      if (getActionBar() != null) {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(true); }
      setContentView(R.layout.tfp_comments);

      if (CommentsScreen.renderView != null)
      {
        this.pageCount = CommentsScreen.renderView.getNumPages();
      }
      ListView listView = getListView();
      this.emptyView = listView.getEmptyView();
      this.emptyProgress = ((ProgressBar)this.emptyView.findViewById(R.id.tfp_status_progress));
      this.emptyTitle = ((TextView)this.emptyView.findViewById(R.id.tfp_status_title));
      this.emptySubtitle = ((TextView)this.emptyView.findViewById(R.id.tfp_status_subtitle));
      // The footer repeats the empty view's status under the rows. It is added as not selectable.
      this.footerView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.tfp_list_status, null);
      this.footerProgress = ((ProgressBar)this.footerView.findViewById(R.id.tfp_status_progress));
      this.footerTitle = ((TextView)this.footerView.findViewById(R.id.tfp_status_title));
      this.footerSubtitle = ((TextView)this.footerView.findViewById(R.id.tfp_status_subtitle));
      listView.addFooterView(this.footerView, null, false);
      // Returning true consumes the long press and blocks the context menu. The alerts for
      // protected text and read-only annotations therefore replace the menu. In every other case
      // false lets the context menu open.
      getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
          if ((CommentsScreen.getRenderView() == null) || (!CommentsScreen.getRenderView().isUsableAnnotEditTools())) return false;
          Annotation annotation = (Annotation)CommentsScreen.getComments().elementAt(position);
          if (!CommentsScreen.getDocument().isTextAvailable())
          {
            AppHelper.showAlert(parent.getContext(), context.getString(R.string.tfp_security_comments), false, false);
            return true;
          }
          if (annotation.isReadOnly())
          {
            AppHelper.showAlert(parent.getContext(), context.getString(R.string.tfp_err_cant_edit_comment), false, false);
            return true;
          }
          return false;
        }
      });
        this.adapter = new CommentListAdapter(this);
        setListAdapter(this.adapter);
        registerForContextMenu(getListView());
        // Restores the previous scroll position if it still fits the list as it stands before the
        // list is cleared below.
        if ((savedPosition != -1) && (savedPosition < comments.size()))
        {
          listView.setSelectionFromTop(savedPosition, savedTop);
          listView.requestFocus();
        }
        stopScan();
        comments.removeAllElements();
        this.adapter.notifyDataSetChanged();
        scannedPages = 1;
        savedPosition = -1;
        updateStatusViews();
        // With scannedPages just set to 1, a scan starts only when pageCount is at least 1. For
        // pageCount 0, the refresh shows completed (1 > 0) with the no-comments text.
        if ((scannedPages > 0) && (scannedPages <= this.pageCount))
        {
          this.scanThread = new CommentScanThread(this);
          this.scanThread.start(); }
        else {
          updateStatusViews(); }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
      }

    /**
     * Protected text or a read-only annotation shows an alert and adds no items. Annotation id 7
     * gets line and fill color, id 8 gets no color item, and any other id gets one color item.
     * Note and delete are always offered.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
      AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)contextMenuInfo;
      Annotation annotation = (Annotation)comments.elementAt(adapterContextMenuInfo.position);

      if (!document.isTextAvailable())
      {
        AppHelper.showAlertFromResource(this, R.string.tfp_security_comments, false, false);
        return;
      }
      if (annotation.isReadOnly())
      {
        AppHelper.showAlertFromResource(this, R.string.tfp_err_cant_edit_comment, false, false);
        return;
      }
      contextMenu.setHeaderTitle(R.string.tfp_menu_edit);
      if (annotation.getAnnotationId() == 7) {
        contextMenu.add(0, 1, 0, R.string.tfp_misc_line_color);
        contextMenu.add(0, 2, 0, R.string.tfp_misc_fill_color);
      }
      else if (annotation.getAnnotationId() != 8) {
        contextMenu.add(0, 1, 0, R.string.tfp_misc_color);
      }
      contextMenu.add(0, 3, 0, R.string.tfp_misc_note);
      contextMenu.add(0, 4, 0, R.string.tfp_menu_delete);
    }

    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. The scan stops, and the first visible row and its top offset
        // are saved for the next opening.
        if (i == 4) {
            this.stopScan();
            ListView listView = this.getListView();
            savedPosition = listView.getFirstVisiblePosition();
            savedTop = 0;
            if (savedPosition != -1 && listView.getChildCount() > 0) {
                View view = listView.getChildAt(0);
                if (view != null) {
                    savedTop = view.getTop();
                }
            }
        }
        return super.onKeyUp(i, keyEvent);
    }

    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The scan stops before any check, so even a rejected tap ends scanning.
        this.stopScan();
        if (renderView == null || !renderView.isUsableAnnotEditTools()) {
            return;
        }
        Annotation annotation = (Annotation)comments.elementAt(position);
        int pageIndex = annotation.getPageIndex();
        if (!document.isTextAvailable()) {
            AppHelper.showAlert(this, this.getString(R.string.tfp_security_comments), false, false);
            return;
        }
        if (annotation.isReadOnly()) {
            AppHelper.showAlert(this, this.getString(R.string.tfp_err_cant_edit_comment), false, false);
            return;
        }
        XYRect bounds = annotation.getBounds();
        // An all-zero rectangle is treated the same as null.
        if (bounds == null || bounds.x == 0 && bounds.y == 0 && bounds.width == 0 && bounds.height == 0) {
            // Bounds not known yet: load the page and look the annotation up again by its index
            int index = document.cpdfManager.getAnnots(pageIndex, true).indexOf(annotation);
            AnnotManager annotManager = document.cpdfManager;
            // Removes the page's entry from pageAnnots so the lookup after loading does not start
            // from it.
            if (AnnotManager.enabled) {
                annotManager.pageAnnots.remove(Integer.valueOf(pageIndex));
            }
            renderView.gotoPage(pageIndex, null, true, true);
            // Polls up to 50 times at 100 ms, about 5 seconds, for the page to load, then re-reads
            // the annotation at its old index. An index of -1 or past the end throws and keeps the
            // old object. If the page never becomes ready, the old object is kept as well.
            for (int i = 50; i > 0; --i) {
                if (document.isPageReady(pageIndex)) {
                    try {
                        annotation = (Annotation)document.cpdfManager.getAnnots(pageIndex, true).get(index);
                    }
                    catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
                        break;
                    }
                    break;
                }
                SystemClock.sleep(100L);
            }
        }
        // Centers the view on the annotation and starts editing only if the tools are still
        // usable.
        renderView.gotoLocation(annotation.getPageIndex(), 9, annotation.getCenter(), 1, false);
        if (renderView.isUsableAnnotEditTools()) {
            renderView.startEditing(annotation);
        }
        renderView.setPdfAutoHideEnabled(false);
        // Saves the tapped row and its offset so the list reopens at the same place.
        savedPosition = position;
        savedTop = view.getTop();
        this.finish();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        this.finish();
        return true;
    }
}
