/*
 * Shares part of the active sheet according to the mode fixed at construction: 0 the selection, 1
 * the sheet's used area, 2 a shape as PNG. Selection and sheet shares run an ImageExportTask in
 * mode 3 into a new timestamped folder. ShareImageTask then sends the PNG or calls
 * showSizeWarningDialog with the failure code. A single-cell selection shares the cell's formatted
 * text instead of an image.
 */
package com.fenvidor.android.calc.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.Sheet;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.ShapeImageExporter;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.util.FormattedText;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.StorageFileUtils;

import java.io.File;

public final class ShareImageAction extends CalcAction {

    /**
     * 0 selection, 1 used sheet area, 2 shape; any other value makes doIt do nothing.
     */
    private int mode;

    public ShareImageAction(TFActivity activity, int itemId, int mode) {
        super(activity, itemId);
        this.mode = mode;
    }

    @Override
    public final void doIt(ActionBundle data) {
        Sheet ss = getCalcActivity().getFilterWorkbook().getActiveSheet2();
        if (this.mode == 0) {
            CellRange range = ss.getSelection().getArea(0);
            if (range != null) {
                // Because && binds tighter than ||, the autofilter test runs only when autoFilters
                // is non-null. A selection equal to the autofilter range at its top-left is
                // treated like a single cell and shares text.
                if (range.isSingleCell() || ss.autoFilters != null && range.equals(ss.autoFilters.getRangeAt(range.firstRow, range.firstCol))) {
                    // Share the text of the active cell.
                    CalcViewerActivity activity = getCalcActivity();
                    FilterWorkbook book = activity.getFilterWorkbook();
                    Sheet sheet = book.getActiveSheet2();
                    // The text comes from the active cell, which need not be the top-left of the
                    // selection.
                    CellRange r = sheet.getSelection().activeCell;
                    int row = r.firstRow;
                    int col = r.firstCol;

                    Cell cref = sheet.getCell(row, col);
                    short xfIndex = sheet.getCellStyleIndex(row, col);

                    FormattedText refText = new FormattedText();
                    refText.load(book, sheet, cref, xfIndex);

                    String text = refText.getText();
                    if (text == null) {
                        // A null text becomes a single space, so the text intent always carries
                        // content.
                        text = " ";
                    }

                    Intent i = IntentUtils.createShareChooserIntent(activity, "text/plain", text, null);
                    IntentUtils.startActivitySafely(activity, i);

                } else {
                    // A multi-cell selection is exported with fit on, and it must still fit on one
                    // page or the result is -2.
                    this.shareImage(true, 3);
                }
            } else {
                this.shareImage(true, 3);
            }
        } else if (this.mode == 1) {
            // The used area is exported without fit, so it must fit on one page or the result is
            // -1.
            this.shareImage(false, 3);
        } else if (this.mode == 2) {
            CalcViewerActivity activity = getCalcActivity();
            activity.getIntent();
            File f = ShapeImageExporter.saveShapeAsPng(activity, true);
            // When no file comes back, nothing is shared. FeatureFlags.isActive chooses between a
            // content URI with a read grant and a plain file URI.
            if (f != null) {
                if (FeatureFlags.isActive()) {
                    final Uri uri = TFFileProvider.getUriForFile(activity, MediaPathUtils.getFilesDirName(activity), f);
                    final Intent i = IntentUtils.createShareChooserIntent(activity, "image/png", null, uri);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        IntentUtils.startActivitySafely(activity, i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent i = IntentUtils.createShareChooserIntent(activity, "image/png", null, Uri.fromFile(f));
                    IntentUtils.startActivitySafely(activity, i);
                }
            }
        }
    }

    /**
     * The message starts from the mode (the cell-size text for mode 0, the sheet-size text
     * otherwise) and is overridden by the code: -1 gives the sheet-size text and -2 the cell-size
     * text. So mode 0 with -1 shows the sheet message, while 0 keeps the mode's default.
     */
    public static void showSizeWarningDialog(ShareImageAction share, Activity context, int errResult) {
        Resources res = context.getResources();

        CharSequence message = res.getText(share.mode == 0 ? R.string.calc_cell_size_large : R.string.calc_sheet_size_large);

        AlertDialog.Builder dlg = new AlertDialog.Builder(context);

        if (errResult == -1) {
            message = res.getText(R.string.calc_sheet_size_large);
        } else if (errResult == -2) {
            message = res.getText(R.string.calc_cell_size_large);
        }

        dlg.setMessage(message);
        dlg.setPositiveButton(res.getText(android.R.string.ok), null);

        AlertDialog ad = dlg.create();
        ad.show();
    }

    private void shareImage(boolean isCellShare, int shareFileCount) {

        ImageExportTask task = new ImageExportTask();

        CalcViewerActivity calcActivity = getCalcActivity();
        long timeStamp = System.currentTimeMillis();
        // The millisecond timestamp gives each share its own folder; ShareImageTask later reads
        // calc_share_png0.png from this same path.
        String fileName = "image" + File.separator + timeStamp;
        String path = StorageFileUtils.getProviderFilesDirPath(calcActivity) + fileName;
        task.addListener(new ShareImageTask(this, this, path));
        task.setExportMode(3);
        // The prefix must match the file name ShareImageTask looks for.
        task.filePrefix = "calc_share_png";

        // doInBackground reads only the first three parameters; the two trailing Integers are
        // ignored.
        task.execute(calcActivity, path, Boolean.valueOf(isCellShare), Integer.valueOf(0), Integer.valueOf(0));
    }
}
