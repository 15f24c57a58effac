/*
 * Holds the state shared by a chart's view. The constructor creates a ChartViewController for the
 * chart data and sheet, wraps it in a ChartLayoutManager and a ScaleContext, and loads item name
 * resources for the resource locale. It then asks the subclass for its ChartDrawer as its last
 * step. Most data and format queries forward to the ChartData held by the controller or to the
 * sheet's workbook, so they follow the controller's current model and sheet. Subclasses supply the
 * drawer, the text layout context and copies built over another ChartData.
 */
package com.tf.cvchart.view.abs;

import com.tf.base.DebugLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.RangeValueReader;
import com.tf.cvchart.doc.exception.ChartException;
import com.tf.cvchart.doc.util.ItemNameResources;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.layout.LayoutHandler;
import com.tf.cvchart.view.ctrl.layout.ChartLayoutManager;
import com.tf.cvchart.view.ctrl.layout.ScaleContext;
import com.tf.cvchart.view.util.ChartUtils;
import com.tf.drawing.DrawingContainer;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.LocaleFormatList;

/**
 * a basic chart view implementation.
 */
public abstract class AbstractChartView<G> implements ChartDataSource {
    public int originX;
    public int originY;
    public boolean dirty = false;
    /** Lengths in points come out at half their pixel size (AxisLabelLayout.toPixels). */
    public boolean halfScale;
    protected int width;
    protected int height;
    /**
     * The drawer returned by createView; getPainter and getScale read it, and it is assigned only
     * as the constructor's last step.
     */
    protected ChartDrawer<G> rootView;
    public ChartViewController controller;
    public LayoutHandler layout;
    public ScaleContext rootLayout;

    public abstract ChartDrawer<G> createView(Spreadsheet book, DrawingContainer h);

    public abstract TextLayoutContext createNode(FontTable fontTable, ColorPalette palette);

    public abstract AbstractChartView<G> copyWith(ChartData data);

    public AbstractChartView(ChartData model, DrawingContainer chartView, Sheet sheet) {
        // The controller must exist first: the layout manager wraps it, and every data getter
        // below reads its model and sheet.
        this.controller = new ChartViewController(model, chartView, sheet, this);
        this.layout =  new ChartLayoutManager(controller);
        this.rootLayout = new ScaleContext(this);
        ItemNameResources.loadResources(LocaleDefaults.getResourceLocale(), this);
        // createView runs inside the superclass constructor, so a subclass's own field
        // initializers have not yet run when it executes; it receives the workbook and the chart
        // data's drawing host.
        this.rootView = createView(sheet.getBook(), model.drawingHost);
    }

    @Override
    public Object clone() {
        // The model is cloned before copyWith, so the returned view works on its own ChartData
        // rather than sharing this one.
        ChartData model = (ChartData) getDataModel().clone();
        return copyWith(model);
    }

    @Override
    public final ChartDrawer<G> getPainter() {
        return rootView;
    }

    @Override
    public final ChartData getDataModel() {
        return (ChartData) controller.model;
    }

    @Override
    public final ChartViewController getControl() {
        return controller;
    }

    @Override
    public final Sheet getSheet() {
        return controller.sheet;
    }

    public final Spreadsheet getSheet2() {
        return controller.sheet.getBook();
    }

    public final void refresh() {
        // Any exception from the rebuild is swallowed; the stack trace is printed only when debug
        // logging is on.
        try {
            controller.build();
        } catch (Exception e) {
            if (DebugLog.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
    }

    public final float getScale() {
        return rootView.scale;
    }

    @Override
    public final boolean isEnabled() {
        return controller.getDepth();
    }

    public boolean isVisible() {
        // Returns true when the controller is transposed or when ChartUtils.checkChartData rejects
        // the model with a ChartException; false only when the check passes on an untransposed
        // chart.
        if (controller.isTransposed()) {
            return true;
        }
        try {
            ChartUtils.checkChartData(getDataModel());
        } catch (ChartException e) {
            return true;
        }
        return false;
    }

    @Override
    public final FontTable getFormat() {
        return getSheet2().numberFormats;
    }

    @Override
    public final LocaleFormatList getFormatSetting() {
        return getSheet2().alignments;
    }

    @Override
    public final FormatContext getCellFormat() {
        return getSheet2().defaultFormat;
    }

    @Override
    public final TextLayoutContext getTextRenderer() {
        // createNode is called on every request, with the workbook's numberFormats table and its
        // format set.
        return createNode(controller.sheet.getBook().numberFormats,
                          controller.sheet.getBook().getFormatSet());
    }

    @Override
    public final String formatValue(int o, boolean xaxis) {
        return getDataModel().getCellText(getSheet2(), o, xaxis);
    }

    @Override
    public final String[] getLabels(int o, boolean xaxis) {
        return getDataModel().getStringValues(o, xaxis, controller.sheet.getBook());
    }

    @Override
    public final Double[] getRawValues(int o, boolean xaxis) {
        return getDataModel().getNumericValues(o, xaxis);
    }

    @Override
    public final ChartLabel getAxis() {
        return getDataModel().valueAxis.line;
    }

    /**
     * Reads the format index of one cell in the category range. The formula bytes are evaluated
     * with the workbook's functions, and 0 is returned when bytes is null, when the result isn't a
     * CellRegion, or when its sheet can't be found.
     */
    public final short readShortAt(byte[] bytes, int o) {
        RangeValueReader categories = getDataModel().categories;
        if (bytes == null)
            return 0;
        Object token = categories.workbook.getFormulaTable().getFunctions().evaluateDefault(bytes);
        if (!(token instanceof CellRegion))
            return 0;
        CellRegion ref = (CellRegion) token;
        Sheet sheet = categories.workbook.getSheetAt(ref.resolveSheetIndex(categories.workbook));
        // Only the first area of the region is used.
        CellRange range = ref.getAreaAt(0);
        if (sheet == null)
            return 0;
        int r, c;
        // a single-column range is stepped down its rows, otherwise along its columns
        if (range.getColCount() == 1) {
            r = range.firstRow + o;
            c = range.firstCol;
        } else {
            r = range.firstRow;
            c = range.firstCol + o;
        }
        return sheet.getCellFormat(r, c).formatIndex;
    }

    @Override
    public final boolean isDate1904() {
        return getSheet2().getThemeSet().isDate1904();
    }

    @Override
    public final Double[] getValues(int groupIndex) {
        return controller.getValues(groupIndex);
    }
}
