package com.dravetec.pdf;

import android.view.ViewTreeObserver;

/**
 * Fits the grid's columns to its width: one column for every 120 dp, at least one. Runs on each layout of the
 * grid, so a rotated or resized screen gets its own count.
 */
public final class GridColumnsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SOFileGrid grid;

    public GridColumnsLayoutListener(SOFileGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onGlobalLayout() {
        int columnWidth = (int) (120 * grid.getResources().getDisplayMetrics().density);
        int columns = Math.max(1, grid.getWidth() / columnWidth);
        if (grid.getWidth() > 0 && grid.getNumColumns() != columns) grid.setNumColumns(columns);
    }
}
