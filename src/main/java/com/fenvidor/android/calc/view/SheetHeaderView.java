/*
 * Paints a bordered header box and turns a long press into a whole-sheet selection. Touches are
 * fed to a GestureDetector, and onLongPress is the only callback that acts. When the activity is
 * not busy and the book view's selectionModeEnabled is false, it sets the active sheet's selection
 * to the full sheet. It then sends a selection event followed by a selection-mode event through
 * the notifier. setEventNotifier has to be called before any long press, since onLongPress uses
 * the notifier without checking it.
 */
package com.fenvidor.android.calc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.calcchart.ChartChangeListener;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.drawing.view.ShapePaints;

/**
 * 시트 머리글 영역. 길게 누르면 시트 전체를 선택한다.
 */
public class SheetHeaderView extends View implements GestureDetector.OnGestureListener
{
    protected Paint linePaint;

    protected BookView bookView;

    private GestureDetector gestureDetector;

    protected ChartChangeListener eventNotifier;

    public SheetHeaderView(Context context, BookView bookView) {
        super(context);
        this.bookView = bookView;

        Resources resources = getResources();

        setDrawingCacheEnabled(true);

        setBackgroundColor(resources.getColor(R.color.calc_header_color_background));

        // Line for box
        linePaint = ShapePaints.createTextPaint();
        linePaint.setColor(resources.getColor(R.color.calc_header_color_line));

        // Initialize gesture detector
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // pass
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background is painted through super.onDraw only for non-chart sheets; the box lines
        // are drawn in every case.
        CVSheet sh = bookView.book.getActiveSheet2();

        if (!sh.isChartSheet()) {
            super.onDraw(canvas);
        }

        Context context = getContext();
        int right = getWidth() - 1;
        int bottom = getHeight() - 1;

        // Line for box
        if (((CalcViewerActivity)context).getFilterWorkbook().getActiveSheet2().isRightToLeft()) {
            canvas.drawLine(0, 0, 0, bottom, linePaint);
        }

        canvas.drawLine(0, bottom, right + 1, bottom, linePaint);
        canvas.drawLine(right, 0, right, bottom, linePaint);
        canvas.drawLine(0, 0, right, 0, linePaint);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // pass
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        CalcViewerActivity activity = ((CalcViewerActivity) getContext());
        if (!activity.isBusy()) {
            ProductUtils.isEjanViewer(activity);

            // The whole sheet is selected only while selectionModeEnabled is false.
            boolean bETab = activity.getBookView().selectionModeEnabled;

            if (!bETab) {
                CVSheet sh = activity.getBookView().activeSheet;
                SheetSelection selection = sh.getSelection();

                // The bounds run from row 0, column 0 to the sheet's maximum row and column
                // counts, and the active cell moves to the top-left cell.
                selection.setRangeBounds(0, 0, sh.getMaxRowCount(), sh.getMaxColumnCount());
                selection.setActiveCell(0, 0);

                // The selection event is sent first, with property name "selction", and the
                // selection-mode event second. Each event is recycled right after the notifier
                // returns, so a listener must not keep a reference to it.
                CVMutableEvent event = CVMutableEvent.obtain(sh, "selction", null, selection);

                eventNotifier.onPropertyChange(event);
                event.recycle();

                event = CVMutableEvent.obtain(SheetHeaderView.this, "selectionMode", null, true);

                eventNotifier.onPropertyChange(event);
                event.recycle();

                activity.showCancelNotification();
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //pass
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // pass
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // pass
        return false;
    }

    /**
     * The touch goes to the gesture detector, whose long press selects the whole sheet; the view
     * keeps the touch, so the detector sees its end and a short tap is no long press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return true;
    }

    public void setEventNotifier(ChartChangeListener eventNotifier) {
        this.eventNotifier = eventNotifier;
    }
}
