/*
 * Draws overlay lines above the sheet: solid black lines at the frozen-pane split, and dashed
 * lines that follow a column or row border while it is being resized. setFrozenPoint sets the
 * frozen positions and propertyChange events set the resize guides, then onDraw reads these
 * fields. A frozen line is drawn only at a position above zero, and a guide only at zero or above,
 * so -1 hides either kind.
 */
package com.fenvidor.android.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.view.View;

import com.fenvidor.android.calcchart.ChartChangeListener;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.beans.PropertyChangeEvent;

public class HelperLayerView extends View implements CalcPropertyListener{

    /**
     * Pixel position of the horizontal frozen line, drawn only when it is greater than zero.
     */
    private int frozenRow;
    private int frozenCol;
    /**
     * -1 means no column resize is in progress; any value of zero or more draws a dashed vertical
     * guide at that x.
     */
    private int adjustingColWidth = -1;
    private int adjustingRowHeight = -1;
    private Paint gridPaint;
    private Paint adjustPaint;
    private TileBitmapCache adjustmentState;

    public HelperLayerView(Context context) {
        super(context);

        adjustmentState = new TileBitmapCache();
        this.setDrawingCacheEnabled(false);

        gridPaint = ShapePaints.createTextPaint();
        gridPaint.setColor(Color.BLACK);
        gridPaint.setStyle(Style.STROKE);

        adjustPaint = ShapePaints.createTextPaint();
        adjustPaint.setColor(SelectionDrawables.getColorFor(1));
        adjustPaint.setStyle(Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        // Stroke width and dash lengths scale with density: at density 2 the line is 4 px wide,
        // with 4 px dashes and 4 px gaps.
        adjustPaint.setStrokeWidth(2 * density);

        PathEffect pathEffect = new DashPathEffect(new float[] { 2f * density, 2f * density}, 0);
        adjustPaint.setPathEffect(pathEffect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int row = frozenRow;
        int col = frozenCol;

        if (col > 0) {
            canvas.drawLine(col, 0, col, getHeight(), gridPaint);
        }
        if (row > 0) {
            canvas.drawLine(0, row, getWidth(), row, gridPaint);
        }
        row = adjustingRowHeight;
        col = adjustingColWidth;
        if (col >= 0) {
            canvas.drawLine(col, 0, col, getHeight(), adjustPaint);
        }
        if (row >= 0) {
            canvas.drawLine(0, row, getWidth(), row, adjustPaint);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String change = evt.getPropertyName();
        boolean repaint = false;

        // An adjusting event carries the guide's new pixel position, and a repaint is requested
        // only when that position changes; receiving 150 twice in a row invalidates once.
        if (change == "colWidthAdjusting") {
            int newValue = (Integer) evt.getNewValue();
            if (newValue != adjustingColWidth) {
                adjustingColWidth = newValue;
                repaint = true;
            }
        } else if (change == "rowHeightAdjusting") {
            int newValue = (Integer) evt.getNewValue();
            if (newValue != adjustingRowHeight) {
                adjustingRowHeight = newValue;
                repaint = true;
            }
        } else if (change == "colWidthAdjusted") {
            adjustingColWidth = -1;
            repaint = true;
        } else if (change == "rowHeightAdjusted") {
            adjustingRowHeight = -1;
            repaint = true;
        } else if (change == "activeSheet") {
            frozenRow = -1;
            frozenCol = -1;
            adjustingRowHeight = -1;
            adjustingColWidth = -1;
            repaint = true;
        }

        if (repaint) {
            invalidate();
        }

    }

    public void setEventNotifier(ChartChangeListener listener) {
    }

    /**
     * Stores one less than each argument, so setFrozenPoint(120, 40) puts the vertical line at
     * x=119 and the horizontal line at y=39. setFrozenPoint(1, 1) gives 0, which onDraw skips. No
     * invalidate is requested here, so the new lines show on the next draw.
     */
    public void setFrozenPoint(int col, int row) {
        frozenRow = row - 1;
        frozenCol = col - 1;
    }
}
