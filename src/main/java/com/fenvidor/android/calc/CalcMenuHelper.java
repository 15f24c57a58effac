/*
 * Holds the viewer activity and a workbook reference, and makes the send, find and print items
 * visible in the activity's options menu. setBook replaces the workbook reference. showMenuItems
 * has no effect until the activity's options menu exists.
 */
package com.fenvidor.android.calc;

import android.view.Menu;
import android.view.MenuItem;

import com.tf.cvcalc.doc.FilterWorkbook;
import com.fenvidor.android.calc.view.ActivityHolder;
import com.fenvidor.android.calc.viewer.R;

public final class CalcMenuHelper{  
    /**
     * Created in the constructor as an ActivityHolder wrapping the same viewer.
     */
    private ActivityHolder view;
    protected FilterWorkbook book;
    protected CalcViewerActivity activity;

    /**
     * Shows the send, find and print items. Each is skipped if the options menu is not created yet or the
     * item is missing from it.
     */
    public final void showMenuItems() {
        Menu menu = activity.optionsMenu;
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.calc_menu_integrated_send);
            if(item != null) {
                item.setVisible(true);
            }
        }
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.calc_menu_find);
            if(item != null) {
                item.setVisible(true);
            }
        }
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.calc_menu_print);
            if(item != null) {
                item.setVisible(true);
            }
        }
    }

    public final void setBook(FilterWorkbook fworkbook) {
        book = fworkbook;
    }

    public CalcMenuHelper(CalcViewerActivity viewer) {
        this.activity = viewer;
        if (view == null) {
            view = new ActivityHolder(viewer);
        }
    }
}
