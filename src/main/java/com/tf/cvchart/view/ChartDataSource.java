package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.FormatContext;

/**
 * This module provides a data source interface for a GC to paint procedures.
 */
public interface ChartDataSource {
    /**
     * Return a state flag of this data source.
     *
     * @return the state flag
     */
    public abstract boolean isEnabled();

    /**
     * Returns raw values for a referred index.
     *
     * @param index   the index
     * @param isY     the flag passed to the data source
     * @return        the data set
     */
    public abstract Double[] getRawValues(int index, boolean isY);

    /**
     * Returns values for a referred index.
     *
     * @param i  the index
     * @return   the data set
     */
    public abstract Double[] getValues(int i);

    /**
     * Returns labels for a referred index.
     *
     * @param index  the index
     * @param isY    the flag passed to the data source
     * @return       the label set
     */
    public abstract String[] getLabels(int index, boolean isY);

    /**
     * Returns the chart data model.
     *
     * @return the data model
     */
    public abstract com.tf.cvchart.doc.ChartData getDataModel();

    /**
     * Returns the list of locale format data.
     *
     * @return the format data list
     */
    public abstract com.tf.spreadsheet.doc.format.LocaleFormatList getFormatSetting();

    /**
     * Returns the chart label model.
     *
     * @return the chart label
     */
    public abstract com.tf.cvchart.doc.ChartLabel getAxis();

    /**
     * Returns a controller implementing <code>ChartViewController</code> relevant
     * to the associated chart.
     *
     * @return the associated <code>ChartViewController</code> instance
     */
    public abstract ChartViewController getControl();

    /**
     * Returns a <code>TextLayoutContext</code> class to do some layout based tasks.
     *
     * @return the <code>TextLayoutContext</code> implementation
     */
    public abstract TextLayoutContext getTextRenderer();

    /**
     * Returns the current available <code>ChartDrawer</code> implementing class to do
     * some painting tasks.
     *
     * @return the current <code>ChartDrawer</code> implementation
     */
    public abstract ChartDrawer<?> getPainter();

    /**
     * Returns a formatted value for a referred index.
     *
     * @return the format value
     */
    public String formatValue(int i, boolean isY);

    /**
     * Return a font format container to format texts.
     *
     * @return the current font format container
     */
    public FontTable getFormat();

    /**
     * Return the cell format context.
     *
     * @return the cell format
     */
    public FormatContext getCellFormat();

    /**
     * Retrieve an <code>Sheet</code> instance associated with this context.
     *
     * @return the context <code>Sheet</code>
     */
    public Sheet getSheet();

    /**
     * Retrieve a short data extracted from the first argument <code>data</code>
     * at the position <code>pos</code>.
     *
     * @param data the data
     * @param pos  position of a data
     * @return the extracted number data
     */
    public short readShortAt(byte[]data, int pos);

    /** True when the workbook counts dates from 1904. */
    public boolean isDate1904();
}
