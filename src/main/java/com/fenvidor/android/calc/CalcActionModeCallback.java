/*
 * Drives the contextual action mode shown over a selection in the spreadsheet viewer. On creation
 * it locks the full-screen UI, inflates the menu and chooses the visible items: copy and freeze
 * only apply to cell selections, and share depends on the isPlayStoreViewer check. A click maps
 * the menu item to an activity action by id, runs it, then finishes the mode. Destroying the mode
 * unlocks the UI, turns selection mode off (announcing that change), clears the shape tracker
 * target and nulls the activity's actionMode reference.
 */
package com.fenvidor.android.calc;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.Sheet;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.util.ProductUtils;

final class CalcActionModeCallback implements ActionMode.Callback {
    
    /**
     * Owning viewer. Its actionMode field must hold the running mode, since every handled click
     * calls finish on it.
     */
    protected final CalcViewerActivity activity;

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.calc_actionmode_copy) {
            this.activity.getAction(R.id.calc_act_copy_to_clipboard).action(null);
            this.activity.actionMode.finish();
        }
        else if (item.getItemId() == R.id.calc_actionmode_share) {
            // Share chooses among three actions. Selected shapes come first; otherwise the whole
            // sheet if the selection is a single range containing the sheet, else the cells. For
            // example, with one shape selected the shape action runs whatever the cell selection
            // is.
            int id;
            ShapeList list = this.activity.getSelectedShapes();
            if(list != null && list.size() > 0){
                id = R.id.calc_act_shared_shape;
            }
            else{
            	// When no shape is selected, this path requires an active sheet to exist.
            	Sheet sheet = activity.getFilterWorkbook().getActiveSheet2();
            	if(sheet.getSelection().isSingleRangeContaining(sheet) == true){
                    id = R.id.calc_act_shared_sheet;
            	}
            	else{
                    id = R.id.calc_act_shared_cell; 
            	}
            }
            activity.getAction(id).action(null);
            this.activity.actionMode.finish();
        }
        else if (item.getItemId() == R.id.calc_actionmode_freeze) {
            this.activity.getAction(R.id.calc_act_freeze_panes).action(null);
            this.activity.actionMode.finish();
            // Freeze returns here, while copy and share fall through to the shared return true. An
            // unknown item returns false, leaving it for other handlers.
            return true;
        }
        else{
        	return false;
        }
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.activity.fullScreener.setUiLocked(true);
        actionMode.getMenuInflater().inflate(R.menu.calc_actionmode, menu);
        // A null or empty shape list means a cell selection: selection mode is turned on and copy
        // is shown. Freeze is shown only when isPlayStoreViewer is false.
        if (this.activity.getSelectedShapes() == null || this.activity.getSelectedShapes().size() == 0 ) {
            if (!ProductUtils.isPlayStoreViewer(this.activity)) {
                this.activity.getBookView().setSelectionMode(true);
                menu.findItem(R.id.calc_actionmode_copy).setVisible(true);
                menu.findItem(R.id.calc_actionmode_freeze).setVisible(true);
            }
            else{
                this.activity.getBookView().setSelectionMode(true);
                menu.findItem(R.id.calc_actionmode_copy).setVisible(true);
                menu.findItem(R.id.calc_actionmode_freeze).setVisible(false);
            }
        }
        else {
            // With shapes selected, cell selection mode is off and both copy and freeze are
            // hidden.
            this.activity.getBookView().setSelectionMode(false);
            menu.findItem(R.id.calc_actionmode_copy).setVisible(false);
            menu.findItem(R.id.calc_actionmode_freeze).setVisible(false);
        }
        // The freeze item's title follows the active sheet's current frozen state, so the same
        // item either freezes or unfreezes.
        if(activity.getFilterWorkbook().getActiveSheet2() != null){
            if(activity.getFilterWorkbook().getActiveSheet2().isFrozen()){
                menu.findItem(R.id.calc_actionmode_freeze).setTitle(activity.getResources().getString(R.string.calc_unfreeze_panes));
            }
            else{
                menu.findItem(R.id.calc_actionmode_freeze).setTitle(activity.getResources().getString(R.string.calc_freeze_panes));
            }
        }
        // Share is visible only when isPlayStoreViewer is false.
        if (ProductUtils.isPlayStoreViewer(this.activity))
        	menu.findItem(R.id.calc_actionmode_share).setVisible(false);
        else
        	menu.findItem(R.id.calc_actionmode_share).setVisible(true);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.activity.fullScreener.setUiLocked(false);
        // A selectionMode change to FALSE is fired only when selection mode was on, so listeners
        // get no event for a mode that was already off.
        if (this.activity.getBookView().selectionMode) {
            this.activity.propertyChange(CVMutableEvent.obtain(this, "selectionMode", null,
                    Boolean.FALSE));
        }
        this.activity.getBookView().setSelectionMode(false);
        this.activity.getBookView().setShapeTrackerTarget(null);
        // Cleared so that later code sees no running action mode.
        this.activity.actionMode = null;
        this.activity.onActionModeDestroyed();
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is set up entirely in onCreateActionMode; returning false reports nothing
        // changed on prepare.
        return false;
    }
    
    public CalcActionModeCallback (final CalcViewerActivity viewer) {
        this.activity = viewer;
    }
}
