/*
 * AsyncTask that reapplies the activity's auto filter in the background and then announces the
 * result. doInBackground reads the filter from autoFilterHelper and builds its filter area,
 * returning early if there is none. Otherwise it applies the filter using the first Boolean
 * argument and turns failures into messages for the user. It then fires a cellContent event,
 * carrying a selection over the filter area, and an autofilterConditionChanged event. onPreExecute
 * and onPostExecute do nothing.
 */
package com.fenvidor.android.calc;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.cvcalc.doc.SheetAutoFilter;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.util.CVMutableEvent;

import java.lang.ref.SoftReference;

public final class RecalcTask extends AsyncTask<Boolean, Object, Void> {
    CalcViewerActivity viewer;
    SoftReference<int[]> bufferRef;
    final CalcViewerActivity activity;

    public RecalcTask (final CalcViewerActivity activity, final CalcViewerActivity viewer) {
        super();
        this.activity = activity;
        this.viewer = viewer;
        // The array is held only softly, so the garbage collector may clear it under memory
        // pressure.
        this.bufferRef = new SoftReference<int[]>(new int[102400]);
    }

    @Override
    public final Void doInBackground (final Boolean... array) {
        // Requires autoFilterHelper and its autoFilter to be set before the task executes.
        final SheetAutoFilter autoFilter = this.activity.autoFilterHelper.autoFilter;
        final CVSheet cvSheet = autoFilter.getSheet();
        final CellRange buildFilterArea = autoFilter.buildFilterArea();
        {
            // The selection covers the filter area on the filter's sheet and becomes the new value
            // of the cellContent event.
            final SheetSelection selection = new SheetSelection(TextUtils.getIndex(cvSheet),buildFilterArea);
            if (buildFilterArea == null) {
                return null;
            }
            try {
                // The task must be executed with at least one Boolean argument, or indexing
                // array[0] fails.
                this.activity.autoFilterHelper.applyFilter(array[0]);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                // Running out of memory shows a toast, then still falls through to the events
                // below.
                this.activity.showToast(this.activity.getString(R.string.msg_not_enough_memory), false);
            }
            catch (NonSortableException nonSortableException) {
                // Only the INVALID_MERGED_CELL message produces a toast; other non-sortable
                // failures pass silently.
                if (nonSortableException.getMessage().equals("INVALID_MERGED_CELL")) {
                    this.activity.showToast(this.activity.getString(R.string.calc_msg_requires_identical_sized_cells), false);
                }
            }
            catch (CircularRefException circularRefException) {
            }
            catch (Throwable t) {
                // Any other failure builds a dialog with the app title and the not-enough-memory
                // text. Showing it is posted to the activity's handler rather than done on this
                // background thread.
                final String title = this.activity.getResources().getString(R.string.tfcalc);
                final String message = this.activity.getString(R.string.msg_not_enough_memory);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(message);
                builder.setTitle(title);
                this.activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        builder.show();
                    }
                });
            }
            // Both events are fired after every outcome of applyFilter, including a caught
            // failure.
            this.activity.propertyChange(CVMutableEvent.obtain(this, "cellContent", null, selection));
            this.activity.propertyChange(CVMutableEvent.obtain(this, "autofilterConditionChanged", null, null));
            return null;
        }
    }

    // this is called on UI Thread
    @Override
    public final void onPreExecute () {
    }

    // this is called on UI Thread
    @Override
    public final void onPostExecute (final Void o) {
    }
}
