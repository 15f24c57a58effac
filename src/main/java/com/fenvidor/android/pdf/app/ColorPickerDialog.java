/*
 * Builds a dialog with a five-by-eight grid of ColorSwatchView squares inside a scroll view, plus
 * an optional NoColorSwatchView row. The swatches handle all input themselves. They read and write
 * the dialog's selected color, index and flag through the static accessors, redraw the table, call
 * the listener and dismiss the dialog. The selected index is 1-based into swatches until the first
 * arrow-key move, then 0-based into colors; -1 marks the no-color entry or no matching swatch.
 */
package com.fenvidor.android.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

/** Dialog showing a grid of color swatches, optionally followed by a "no color" entry. */
public final class ColorPickerDialog extends AlertDialog {
    ColorSelectionListener listener;
    /**
     * The color passed in; committing a color equal to it dismisses the dialog without calling the
     * listener.
     */
    int initialColor;
    /**
     * Color currently highlighted; a swatch draws its ring when its own color equals this, and 0
     * stands for the no-color entry.
     */
    int selectedColor;
    private boolean showNoColor;
    /**
     * False until the first arrow-key move converts selectedIndex from swatch numbering to colors
     * numbering.
     */
    private boolean colorChosen;
    private int selectedIndex;
    private int swatchSize;
    private TableLayout table;
    private ColorSwatchView[] swatches;
    private NoColorSwatchView noColorView;
    /**
     * Forty entries read row by row; the constructor's loops assume exactly five rows of eight.
     */
    private static int[] colors = {
        -16777216, -5619712, -12566528, -16760832, -16760747, -16777088, -12566358, -12566464,		// row 1
        -8388608, -43776, -8355840, -16733696, -16744320, -16776961, -11184726, -8355712,		// row 2
        -65536, -22016, -5587200, -12539307, -12533825, -12560897, -8388480, -5592406,		// row 3
        -65281, -16640, -256, -16711936, -16711681, -16728065, -5619627, -4210753,		// row 4
        -21825, -16470, -86, -4194369, -4194305, -5586945, -4216065, -1		// row 5
    };

    public static int getColor(ColorPickerDialog dialog) {
        return dialog.selectedColor;
    }

    public static int getSwatchSize(ColorPickerDialog dialog) {
        return dialog.swatchSize;
    }

    public static int setColor(ColorPickerDialog dialog, int color) {
        dialog.selectedColor = color;
        return color;
    }

    public static int setSelectedIndex(ColorPickerDialog dialog, int index) {
        dialog.selectedIndex = index;
        return index;
    }

    /**
     * Records that the index conversion has happened; nothing in these classes clears the flag
     * afterwards.
     */
    public static boolean markColorSelected(ColorPickerDialog dialog, boolean chosen) {
        dialog.colorChosen = true;
        return true;
    }

    public static int[] getColors() {
        return colors;
    }

    public ColorPickerDialog(Context context, String title, int initialColor, boolean showNoColor, ColorSelectionListener listener) {
        super(context);

        selectedColor = initialColor;
        this.initialColor = initialColor;
        this.listener = listener;
        this.showNoColor = showNoColor;
        colorChosen = false;
        // One slot more than colors because swatches are numbered from 1; slot 0 stays null.
        swatches = new ColorSwatchView[colors.length + 1];

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A tenth of the shorter screen side: 1080 by 1920 pixels gives 108-pixel swatches, so a
        // row of eight fits across the narrower dimension.
        swatchSize = (dm.widthPixels < dm.heightPixels) ? (dm.widthPixels / 10) : (dm.heightPixels / 10);

        setTitle(title);

        // Stays -1 when no swatch matches initialColor.
        selectedIndex = -1;

        table = new TableLayout(context);
        table.setGravity(Gravity.CENTER);
        table.setPadding(0, 0, 0, 0);

        for (int row = 0; row < 5; row++) {
            new TableRow(context);
            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setPadding(0, 0, 0, 0);
            for (int col = 0; col < 8; col++) {
                // swatches are stored 1-based, colors 0-based
                int i = (row * 8) + col + 1;
                swatches[i] = new ColorSwatchView(this, context, colors[(row * 8) + col + 0]);
                tableRow.addView(swatches[i]);
                // Only the swatch matching the initial color takes focus; every other swatch is
                // made unfocusable.
                if (swatches[i].color == initialColor) {
                    selectedIndex = i;
                    swatches[i].requestFocus();
                } else {
                    swatches[i].setFocusable(false);
                }
            }
            table.addView(tableRow);
        }

        // The no-color row sits below the grid, and its view carries color 0.
        if (this.showNoColor) {
            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setPadding(0, 0, 0, 0);
            noColorView = new NoColorSwatchView(this, context);
            tableRow.addView(noColorView);
            table.addView(tableRow);
        }

        // The scroll view keeps every row reachable when the dialog is shorter than the table.
        ScrollView scroller = new ScrollView(context);
        scroller.addView(table);

        setView(scroller);
    }

    public static TableLayout getTable(ColorPickerDialog dialog) {
        return dialog.table;
    }

    public static boolean hasNoColorOption(ColorPickerDialog dialog) {
        return dialog.showNoColor;
    }

    public static NoColorSwatchView getNoColorView(ColorPickerDialog dialog) {
        return dialog.noColorView;
    }

    public static boolean isColorSelected(ColorPickerDialog dialog) {
        return dialog.colorChosen;
    }

    public static int getSelectedIndex(ColorPickerDialog dialog) {
        return dialog.selectedIndex;
    }

    public static ColorSwatchView[] getSwatches(ColorPickerDialog dialog) {
        return dialog.swatches;
    }
}
