/*
 * Draws the sheet's selection overlay: a crosshatched fill, a border around the selected range and
 * round drag handles. The setRange methods copy a range or a sheet selection into the view's own
 * CellRange objects. onDraw asks the book view's layout for their pixel rectangles, mirrors them
 * for right-to-left sheets, and chooses the handles from whether the first selection area covers
 * all rows or all columns and from flags on the book view. Nothing is drawn on a chart sheet or
 * when an active selection model forbids it; in edit mode, or when selection mode is off, only the
 * hatch is drawn. The constructor builds every paint once, scaled by the display density.
 */
package com.fenvidor.android.calc.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.View;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergedCells;
import com.tf.spreadsheet.doc.CellArea;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.Sheet;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.drawing.view.ShapePaints;

/**
 * 셀/컬럼/로우 선택을 위한 위젯. 선택된 영역에 아직 확정되지 않았다는 표식을 추가한다.
 */
public class SelectionView extends View {
    /** 선택 범위 */
    protected CellRange   range;

    /** computed rectangle */
    protected Rect        rangeRect;

    /** Box tool의 크기를 계산용 */
    protected Rect        originalRect = new Rect();

    /** active cell. */
    protected CellRange   cursorRange;

    /** computed rectangle */
    protected Rect        cursorRect;

    /** 선택 영역을 표시하는 book view */
    protected final BookView bookView;

    /** hatch paint */
    protected Paint       hatchPaint;

    /** border paint */
    protected Paint       borderPaint;

    /** 핸들 두깨 */
    protected float       handleRadius;

    /** 바깥쪽 원 */
    protected float       outerHandleRadius;

    /** 안에 들어 있는 원 */
    protected float       innerHandleRadius;

    /** 원그리기 paint */
    protected Paint       handlePaint = null;

    /** 수식 편집 중 보내드릴 원그리기 paint */
    protected Paint       formulaHandlePaint = null;

    /** 안쪽 선택 핸들 */
    protected Paint       innerHandlePaint = null;

    /**
     * 셀 위 범위 선택 표식
     *
     * @param range
     */
    public void setRange(CellRange range) {
        // A null range resets the selection to the single cell at row 0, column 0 rather than
        // leaving it unchanged; otherwise the four bounds are written into this view's own range
        // object.
        if (range == null) {
            this.range.setSingleCell(0, 0);
        }
        else {
            this.range.setRange(range.firstRow, range.firstCol, range.lastRow, range.lastCol);
        }
    }

    /**
     * Selection 정보로 Selection을 표시한다.
     *
     * @param selection
     */
    public void setRange(SheetSelection selection) {
        // The border range comes from the selection's current range. The cursor is replaced by the
        // auto-filter area that overlaps the active cell when there is one, and by the active cell
        // otherwise. The cursor is updated only when the book view, its workbook and the active
        // sheet are all non-null.
        setRange(selection.getCurrentRange());
        FilterWorkbook book = ( bookView == null ) ? null : bookView.book;
        Sheet sheet = ( book == null ) ? null : book.getActiveSheet2();
        if (bookView != null && book != null && sheet != null) {
            MergedCells autoFilters = sheet.autoFilters;
            CellRange range = selection.activeCell;
            CellRange result = null;
            // If autoFilters is null the call throws; the exception is caught and result stays
            // null, so the active cell itself becomes the cursor.
            try {
                result = autoFilters.findOverlapping(range);
            }
            catch (NullPointerException e) {}
            cursorRange.copyFrom(result != null ? (CellArea) result : (CellArea) range);
        }
    }

    /**
     * The context is cast to Activity to read the display metrics, so this view can only be built
     * from an Activity context.
     */
    public SelectionView(BookView bookView, Context context) {
        super(context);
        this.bookView = bookView;

        Resources resources = getResources();

        // 해치 그리기용 paint 생성
        Paint paint = ShapePaints.createTextPaint();
        paint.setStyle(Paint.Style.STROKE);
        // Both stroke widths are given in dp; on a display with density 2.0 this line is 2 pixels
        // wide and the border below is 4 pixels wide.
        paint.setColor(resources.getColor(R.color.calc_selection_box));
        paint.setStrokeWidth(1.0f * context.getResources().getDisplayMetrics().density);
        // The hatch tile is a 10 by 10 bitmap with both diagonals drawn. Repeating it in both
        // directions fills any rectangle with a continuous crosshatch that stays aligned to the
        // canvas.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawLine(0, 0, c.getWidth() - 1, c.getHeight() - 1, paint);
        c.drawLine(c.getWidth() - 1, 0, 0, c.getHeight() - 1, paint);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        hatchPaint = ShapePaints.createTextPaint();
        hatchPaint.setStyle(Paint.Style.FILL);
        hatchPaint.setShader(shader);

        // 선 그리기용 paint
        borderPaint = ShapePaints.createTextPaint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(resources.getColor(R.color.calc_selection_handle));
        borderPaint.setStrokeWidth(2.0f * context.getResources().getDisplayMetrics().density);

        range = new CellRange();
        rangeRect = new Rect();
        cursorRange = new CellRange();
        cursorRect = new Rect();

        // hi-dpi 대응 . 모니터 해상도에 따라 핸들이 변동됨
        DisplayMetrics metrics = new DisplayMetrics();
        Activity calcActivity = ((Activity)context);
        calcActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // At density 2.0 these give 14, 16 and 12 pixels. Drawing the inner circle over the outer
        // one leaves a 2 dp ring in the handle colour.
        handleRadius      = 7f * density;   // handle 장축
        outerHandleRadius = 8.f * density;  // handle 장축
        innerHandleRadius = 6.f * density;  // handle 단축

        // Handle을 그리기 위한 paint 생성
        // handle 테두리
        handlePaint = ShapePaints.createTextPaint();
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(resources.getColor(R.color.calc_selection_handle));
        handlePaint.setAntiAlias(true);

        // formula 모드에서 사용되는 핸들
        formulaHandlePaint = ShapePaints.createTextPaint();
        formulaHandlePaint.setStyle(Paint.Style.FILL);
        formulaHandlePaint.setColor(resources.getColor(R.color.calc_selection_formula_handle));
        formulaHandlePaint.setAntiAlias(true);

        // handle 내부 채우기
        innerHandlePaint = ShapePaints.createTextPaint();
        innerHandlePaint.setStyle(Paint.Style.FILL);
        innerHandlePaint.setColor(resources.getColor(R.color.calc_inner_selection_handle));
        innerHandlePaint.setAntiAlias(true);
    }

    /**
     * Returns true when the rectangle was non-empty and drawn. For right-to-left sheets the
     * rectangle is mirrored inside the width left after the row header, and the mirrored values
     * are written back into the caller's rect. For example, with width 1000, header 50, left 100
     * and right 300, left becomes 650 and right 850. The +1 on right and bottom makes the fill
     * cover the last pixel column and row.
     */
    private boolean drawHatchedRect(Canvas canvas, Rect rect) {
        if (!rect.isEmpty()) {
            // Selection을 해치 꽤턴으로 그리기.
            if (bookView.activeSheet.isRightToLeft()) {
                int left = rect.left;
                int right = rect.right;
                rect.left =  bookView.getWidth() - bookView.getRowHeaderWidth() - right;
                rect.right = bookView.getWidth() - bookView.getRowHeaderWidth() - left;
            }
            canvas.drawRect(rect.left, rect.top, rect.right + 1, rect.bottom + 1, hatchPaint);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // rangeRect is reused every frame, and its bounds are recomputed from the layout each
        // time, then moved one pixel up and to the left.
        Rect rect = rangeRect;

        // Update range rectangle
        bookView.layout.getRangeRect(range, rect);
        rect.offset(-1, -1);

        // 행/열 전체가 선택된 경우 pane 끝까지 늘린다.
        if (bookView.activeSheet.getSelection().getArea(0).coversAllRows(bookView.book)) {
            // When the first area covers all rows, the bottom is stretched to the sum of the
            // heights the book view reports for panes 3 and 1. When it covers all columns, the
            // right edge is stretched the same way using the widths of panes 3 and 2.
            int top = bookView.getPaneHeight(3);
            rect.bottom = bookView.getPaneHeight(1) + top;
        }
        if (bookView.activeSheet.getSelection().getArea(0).coversAllCols(bookView.book)) {
            int left = bookView.getPaneWidth(3);
            rect.right = bookView.getPaneWidth(2) + left;
        }

        CVSheet sheet = bookView.book.getActiveSheet2();
        ConditionalFormat helper = sheet.selectionModel;

        // 선택이 허용되지 않는 경우 그리지 않는다.
        if (helper != null && helper.isActive()) {
            // When the sheet's selection model is active, drawing stops if flag 16384 is unset. If
            // that flag is set but 1024 is unset, drawing stops when the active cell's format is
            // locked.
            if (!helper.hasFlag(16384))
                return;
            else if (!helper.hasFlag(1024)) {
                SheetSelection selection = sheet.getSelection();
                if (sheet.getCellFormat(selection.getActiveRow(), selection.getActiveCol()).isLocked())
                    return;
            }
        }

        if (sheet.isChartSheet()) {
            return;
        }
        // originalRect keeps the rectangle before any mirroring or handle padding; the edge test
        // below compares it against the pane size.
        originalRect.set(rect);

        // The context must be a CalcViewerActivity here.
        if (((CalcViewerActivity) getContext()).isEditMode()) {
            drawHatchedRect(canvas, rect);
            return;
        }

        if (!bookView.selectionModeEnabled) {
            drawHatchedRect(canvas, rect);
            return;
        }

        // These flags are recomputed from the first selection area and choose the handle layout
        // further down.
        boolean freezeX = bookView.activeSheet.getSelection().getArea(0).coversAllRows(bookView.book);
        boolean freezeY = bookView.activeSheet.getSelection().getArea(0).coversAllCols(bookView.book);

        if (!rect.isEmpty()) {

            // The cursor is hatched while the whole range only gets a border. drawHatchedRect
            // mirrors cursorRect itself, while rect is mirrored just below, so each rectangle is
            // flipped exactly once.
            Rect cursorRect = this.cursorRect;
            // Update range rectangle
            bookView.layout.getRangeRect(cursorRange, cursorRect);
            cursorRect.offset(-1, -1);
            int restoreCount = -1;
            // Selection을 해치 꽤턴으로 그리기.
            if (!cursorRect.isEmpty()) {
                // The canvas state is saved only when the cursor is hatched. It is restored to
                // that count before the border is drawn.
                restoreCount = canvas.save();
                // 선택 영역 표시
                drawHatchedRect(canvas, cursorRect);
            }

            // 오른쪽에서 왼쪽 방향이면 좌우를 뒤집는다.
            if (bookView.activeSheet.isRightToLeft()) {
                int left = rect.left;
                int right = rect.right;
                rect.left =  bookView.getWidth() - bookView.getRowHeaderWidth() - right;
                rect.right = bookView.getWidth() - bookView.getRowHeaderWidth() - left;
            }

            if (restoreCount >= 0) {
                canvas.restoreToCount(restoreCount);
            }

            if (bookView.activeSheet.isRightToLeft()) {
                canvas.drawRect(rect, borderPaint);
            }
            else {
                canvas.drawRect(rect, borderPaint);
            }
        }

        if (!rect.isEmpty()) {
            // 맨 마지막 열을 포함 시킨 경우 한 칸 뛰어 주기 위한 변수
            if ((helper == null || !helper.isActive()) && originalRect.right == bookView.getPaneWidth(bookView.indexOfPane(bookView.getActiveSheetView())) - 1) {
                rect.right += 8;
            } else if ((helper == null || !helper.isActive()) && originalRect.bottom == bookView.getPaneHeight(bookView.indexOfPane(bookView.getActiveSheetView())) - 1) {
                // 맨 아래 로우를 포함 시킨 경우 한 칸 뛰어 주기 위한 변수
                rect.bottom += 8;
            }

            // 선택 종류에 따라 드래그 핸들을 그린다.
            BookView bookView = this.bookView;
            SheetScrollLayout layout = bookView.layout;
            // Nothing is drawn when all rows and all columns are covered. When only all columns
            // are covered, handles sit on the top and bottom edges at x equal to half of
            // rect.right. When neither is covered, one handle sits at a bottom corner. When only
            // all rows are covered, handles sit on the right and left edges at y equal to half of
            // rect.bottom.
            if (!( freezeX && freezeY )) {
                if (!freezeX) {
                    if (freezeY) {
                        if (bookView.autoScrollEnabled || bookView.dirtyFlag) {
                            // Ring handles are used when autoScrollEnabled or dirtyFlag is set.
                            // The top handle is skipped when it would poke above the view, unless
                            // the layout's top row is 0. With rect.top 10 and an outer radius of
                            // 16, 10 - 16 is negative, so it is skipped.
                            if (rect.top - outerHandleRadius > 0 || layout.getTopRow() == 0) {
                                // handle 1
                                canvas.drawCircle(rect.right / 2, rect.top, outerHandleRadius, handlePaint);
                                // handle 2
                                canvas.drawCircle(rect.right / 2, rect.top, innerHandleRadius, innerHandlePaint);
                            }

                            // handle 3
                            canvas.drawCircle(rect.right / 2, rect.bottom, outerHandleRadius, handlePaint);
                            // handle 4
                            canvas.drawCircle(rect.right / 2, rect.bottom, innerHandleRadius, innerHandlePaint);
                        } else {
                            // 선택 가장 위 영역에 handler 표시.
                            if (rect.top - handleRadius > 0.f || layout.getTopRow() == 0) {
                                // handle 1
                                canvas.drawCircle(rect.right / 2, rect.top, handleRadius, handlePaint);
                            }

                            // 선택 가장 아래 영역에 handler 표시.
                            canvas.drawCircle(rect.right / 2, rect.bottom, handleRadius, handlePaint);
                        }
                    } else {
                        BookView v = bookView;
                        boolean selectionMode = v.selectionMode;
                        boolean rtlMode = v.activeSheet.isRightToLeft();
                        // Both branches of the conditional yield rtlMode, so only the sheet
                        // direction decides the corner. rect is already mirrored for right-to-left
                        // sheets, so the bottom-left corner is used there.
                        if ((selectionMode) ? rtlMode : rtlMode) {
                            canvas.drawCircle(rect.left, rect.bottom, handleRadius, handlePaint);
                        } else {
                            canvas.drawCircle(rect.right, rect.bottom, handleRadius, handlePaint);
                        }
                    }
                } else {
                    // Plain handles are drawn unless hasFocus or frozenFlag is set, in which case
                    // ring handles are used. In both cases the left handle is dropped when it
                    // would cross the left edge, unless the layout's left column is 0.
                    if (!bookView.hasFocus && !bookView.frozenFlag) {
                        // handler를 한 점에만 두기로 함.
                        canvas.drawCircle(rect.right, rect.bottom / 2, handleRadius, handlePaint);
                        if (rect.left - handleRadius > 0.f || layout.getLeftColumn() == 0) {
                            canvas.drawCircle(rect.left, rect.bottom / 2, handleRadius, handlePaint);
                        }
                    } else {
                        // handle 1
                        canvas.drawCircle(rect.right, rect.bottom / 2, outerHandleRadius, handlePaint);
                        // handle 2
                        canvas.drawCircle(rect.right, rect.bottom / 2, innerHandleRadius, innerHandlePaint);

                        if (rect.left - outerHandleRadius > 0.f || layout.getLeftColumn() == 0) {
                            // handle 3
                            canvas.drawCircle(rect.left, rect.bottom / 2, outerHandleRadius, handlePaint);
                            // handle 4
                            canvas.drawCircle(rect.left, rect.bottom / 2, innerHandleRadius, innerHandlePaint);
                        }
                    }
                }
            }
        }
    }
}
