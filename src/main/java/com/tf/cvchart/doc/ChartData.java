/*
 * Holds the model of one chart: series groups in seriesList, and cells, labels, axes and
 * trend-line labels in the shared cellRefs object. Cells are routed by addCell into one of three
 * lists by which info object they carry, and most getters index straight into those lists. The
 * value readers take a cell's BlobRec reference and read numbers or strings through the categories
 * reader. They switch to the trendLines grid when the reference has mode 1, or when reading fails
 * with error code 4. clone starts from newInstance and copies each part into the new instance,
 * re-adding cells and labels through the same add methods so they land in matching lists.
 */
package com.tf.cvchart.doc;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.cvchart.doc.rec.AxesUsedRecord;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.SheetPropertiesRecord;
import com.tf.cvchart.doc.util.ChartFormatUtil;
import com.tf.cvchart.doc.util.ItemNameResources;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.FormatEntry;

import java.util.ArrayList;

/** Data model of a chart
 */
public class ChartData extends ChartDoc
{
    /**
     * Set to true only by the constructor.
     */
    public boolean initialized;

    /** reader for the values of referenced ranges */
    public RangeValueReader categories;
    public ChartDrawing titles;
    /** drawing host */
    public DrawingContainer drawingHost;
    public DrawingMLFormatContext formatContext;

    public byte flags = 0;

    /** series groups */
    public ArrayList seriesList = new ArrayList(2);
    /** cells, labels and axes of the chart */
    public ChartObjectList cellRefs = new ChartObjectList();
    /**
     * Built with this chart as its owner; clone gives the copy its own refTable by copying this
     * one onto the new instance.
     */
    public ChartFrame refTable = new ChartFrame(this);

    public SheetPropertiesRecord styleInfo = new SheetPropertiesRecord();

    public AxesUsedRecord chartParams = new AxesUsedRecord();

    public DataPoint valueAxis;
    public DataPoint primaryAxis;
    public DataSeries secondaryAxis;
    public ChartLabel legend;

    public CellGrid trendLines;

    /**
     * clone starts from this call, so an override here decides the runtime type of every clone;
     * the new instance shares this drawingHost.
     */
    public ChartData newInstance() {
        return new ChartData(drawingHost);
    }

    /**
     * find first series item that has data
     * @return the item or null
     */
    public final ChartSeries2 findFirstValidSeries(){
        ChartSeries3 series;
        int size = seriesList.size();
        // Groups and their items are scanned in list order, so the first non-null item with a
        // dataRef wins; null when no item has one.
        for(int i = 0; i < size; i++) {
            series = getSeries(i);
            for(int j = 0; j < series.items.size(); j++){
                ChartSeries2 ref = series.getItem(j);
                if(ref != null && ref.dataRef != null){
                    return ref;
                }
            }
        }
        return null;
    }

    public final int getCellCount(){
        return cellRefs.sheetItems.size();
    }

    public final ChartGroup getCellAt(int index){
        // Only an empty list yields null; on a non-empty list an index out of range reaches
        // ArrayList.get, which throws.
        if(cellRefs.sheetItems.size() == 0) {
            return null;
        }
        return (ChartGroup) cellRefs.sheetItems.get(index);
    }

    public final int getCellIndexCount(){
        return cellRefs.getTotalCount();
    }

    public final ChartGroup getCellRef(int index){
        return (ChartGroup) cellRefs.frameItems.get(index);
    }

    /**
     * Index of the cell among the frame cells, counted after all sheet cells
     */
    public final int getCellIndex(ChartGroup cell){
        // The search uses equals, not identity, and stops at the first match.
        int size = cellRefs.frameItems.size();
        int found = -1;
        for(int i = 0; i < size; i++){
            if(cell.equals((ChartGroup) cellRefs.frameItems.get(i))){
                found = i;
                break;
            }
        }
        // Frame cells are numbered after all sheet cells: with 3 sheet cells, a cell at frame
        // position 1 gives 4; a cell not found keeps found at -1 and gives 2.
        return cellRefs.sheetItems.size() + found;
    }

    public final ArrayList getCellArray(int typ){
        return cellRefs.filterByType(cellRefs.frameItems, typ, (byte) 1);
    }

    public final LineSeries getFirstFormulaRef(){
        ChartSeries2 cdi = this.findFirstValidSeries();
        if(cdi != null){
            return cdi.dataRef;
        }
        return null;
    }

    public final ChartGroup getCategoryRef(int index) {
        return (ChartGroup) cellRefs.pointItems.get(index);
    }

    public final int getMaxCategoryLength(){
        // Result is the largest styleInfo.valueCount over the sheet cells, or 0 when there are
        // none; collectStrings uses it as the count for generated labels.
        int count = this.getCellCount();
		int res = 0, tmp;
        for(int i = 0; i < count; i++){
            ChartGroup cell = getCellAt(i);
			tmp = cell.styleInfo.valueCount;
            if(res < tmp) {
            	res = tmp;
            }
        }			
        return res;
    }
    
    public final ArrayList getCellList(int x){
        return cellRefs.filterByType(cellRefs.pointItems, x, (byte) 1);
    }

    public final void addTrendLine(ChartLabel st) {
        // Kept in unknownItems; clone copies these back through this same method.
        cellRefs.unknownItems.add(st);
    }

    public final void addAxis(ChartAxis ht) {
        cellRefs.setObject(ht);
    }

    public final void addLabel(ChartLabel st) {
        cellRefs.setText(st);
    }

    public final ChartAxis getRecord(int grId){
        return cellRefs.getObject(grId);
    }

    public final void addSeries(ChartSeries3 crd){
        seriesList.add(crd);
    }

    public final ChartSeries3 getSeries(int index){
        return (ChartSeries3) seriesList.get(index);
    }

    public final DrawingMLFormatContext getDrawingFormat() {
        // An explicitly set formatContext takes priority over the host's shape data context; null
        // when both are absent.
        if(formatContext != null) {
            return formatContext;
        } else if(drawingHost != null) {
            return drawingHost.getShapeDataContext();
        }
        return null;
    }

    public final void addCell(ChartGroup ref){
        // titleInfo is tested first, so a cell carrying both titleInfo and legendInfo goes to
        // pointItems; a cell with neither is a sheet cell and is counted by getCellCount.
        if(ref.titleInfo != null) {
            cellRefs.pointItems.add(ref);
        } else if(ref.legendInfo != null) {
            cellRefs.frameItems.add(ref);
        } else {
            cellRefs.sheetItems.add(ref);
        }

    }

    public final ChartLabel getLabelAt(int chartIndex, int index) {
        return cellRefs.findTextAtCell(chartIndex, index);
    }

    public final ChartLabel findLabelAtRow(int rw) {
        return cellRefs.findTextAtRow(rw);
    }

    public final ChartLabel getLabel(int index) {
        return cellRefs.getText(index);
    }

    public final ArrayList getTrendLineList(int index){
        return cellRefs.filterByType(cellRefs.textItems, index, (byte) 3);
    }

    public final ChartAxis getAxisAt(int x, int y) {
        return cellRefs.findObjectAt(x, y);
    }

    public final void removeLabel(ChartLabel rec) {
        cellRefs.textItems.remove(rec);
    }

    public final void removeAxis(ChartAxis rec){
        cellRefs.objectItems.remove(rec);
    }

    /**
     * Find the series item with the given id in any series group
     */
    public final ChartSeries2 findSeriesByIndex(short ind) {
        ChartSeries2 obj = null;
        ChartSeries3 serie;
        // Returns the item from the first group whose getItemByIndex finds one, or null after all
        // groups are checked.
        for(int i = 0; i < seriesList.size(); i++) {
            serie = this.getSeries(i) ;
            obj = serie.getItemByIndex(ind);
            if(obj != null) {
                break;
            }
        }

        return obj;
    }

    private static boolean hasRefValue(final BlobRec ref){
        // Null-safe: a null ref gives false.
        return ref != null && ref.data != null;
    }

    private static boolean hasRefData(final BlobRec ref){
        // ref must be non-null; only mode 2 references with data count as readable here.
        return ref.mode == 2 && ref.data != null;
    }

    private boolean isTrendRef(final BlobRec ref) {
        // ref must be non-null; mode 1 means the values come from the trend grid, but only when
        // one exists.
        return ref.mode == 1 && trendLines != null;
    }

    public final Double[] getNumericValues(int index, boolean plot) {

        BlobRec ref = getCellAt(index).fillFormat;
        // A cell without its own data borrows cell 0's reference: for index 3 with null data, cell
        // 0's fillFormat is used instead.
        if(ref.data == null && index > 0){
            ref = getCellAt(0).fillFormat;
        }
        
        // The grid's first argument selects the value kind: 2 here, 1 in getCategoryValues and 3
        // in getValueValues.
        if(isTrendRef(ref)){
            return this.trendLines.getNumbers(2, index);
        }else if(ref.data != null){
            try {
                return this.categories.getNumbers(ref.data, plot);
            } catch (ReferenceFunctionException ex) {
                // error code 4 falls back to the trend grid
                if(ex.err.getErrorCode() == 4 && trendLines != null){
                    return this.trendLines.getNumbers(2, index);
                }
            }
        // no own data: use the data of an earlier series of the same group
        } else {
            // Reached only when the chosen ref has null data, either at index 0 or when cell 0
            // also has none. Earlier cells with the same chartInfo.index are tried in order; index
            // 0 runs no loop and returns null.
            short color = getCellAt(index).chartInfo.index;
            for(int i = 0; i < index; i++){
                ref = getCellAt(i).fillFormat;
                short cl = getCellAt(i).chartInfo.index;
                if(color == cl){
                    if(ref != null){
                        try {
                            return this.categories.getNumbers(ref.data, plot);
                        } catch (ReferenceFunctionException ex) {
                            // A failed read is logged and the search moves on to the next earlier
                            // cell.
                            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
                        }
                    }
                }
            }
        }
        return null;
    }

    private Double[] readRefNumbers(final BlobRec ref) throws ReferenceFunctionException{
        return categories.getNumbers(ref.data, false);
    }

    public final Double[] getCategoryValues(int index){
        // Categories come from the cell's shadowFormat and must have mode 2 to be read from a
        // range.
        BlobRec ref = getCellAt(index).shadowFormat;
        if(isTrendRef(ref)){
            return this.trendLines.getNumbers(1, index);
        }else if(hasRefData(ref)) {
            try {
                return readRefNumbers(ref);
            } catch (ReferenceFunctionException ex) {
                if(ex.err.getErrorCode() == 4 && trendLines != null){
                    return this.trendLines.getNumbers(1, index);
                }
            }
        }
        return null;
    }

    public final Double[] getValueValues(int index){
        // Same rules as getCategoryValues, but reading the cell's textFormat.
        BlobRec ref = getCellAt(index).textFormat;
        if(isTrendRef(ref)){
            return this.trendLines.getNumbers(3, index);
        }else if(hasRefData(ref)) {
            try {
                return readRefNumbers(ref);
            } catch (ReferenceFunctionException ex) {
                if(ex.err.getErrorCode() == 4 && trendLines != null){
                    return this.trendLines.getNumbers(3, index);
                }
            }
        }
        return null;
    }

    private String[] collectStrings(int index, boolean plot, BlobRec range, final Spreadsheet spreadSheet){
        String[] res = null;
        // Computed before the branch and passed to getStrings, so the header-cell check runs even
        // when the trend grid is used.
        boolean hasDiff = ChartFormatUtil.hasHeaderCell(spreadSheet, this);
        if(isTrendRef(range)){
            res = this.trendLines.getTextLine(index);
        }else if (hasRefValue(range)){
            try {
                res = this.categories.getStrings(range.data, hasDiff);
            } catch (ReferenceFunctionException ex) {
                if(ex.err.getErrorCode() == 4 && trendLines != null){
                    res = this.trendLines.getTextLine(index);
                }
            }
        }
        // With plot set and nothing read, labels are numbered from 1: a maximum length of 3 gives
        // {"1","2","3"}, and 0 gives an empty array.
        if( (plot) && (res == null) ) {
            int max = this.getMaxCategoryLength();
            res = new String[max];
            for(int i = 0; i < max; i++){
                res[i] = String.valueOf(i + 1);
            }
        }
        return res;
    }

    public final String[] getIndexedStrings(IndexedValue value, short dataId, boolean plot, final Spreadsheet spreadSheet){
        BlobRec range = value.value.fillFormat;
        if(isTrendRef(range) || hasRefValue(range)){
            // plot is passed as false, so this path never numbers the labels and can return null.
            return collectStrings(value.index, false, range, spreadSheet);
        }
        // no referenced data: number the values, formatted with the given format entry
        int cnt = value.value.styleInfo.valueCount;
        String[] res = new String[cnt];
        for(int i = 0; i < cnt; i++){
            double val = i + 1;
            // A dataId past the last format entry falls back to entry 0: with 5 entries, dataId 7
            // uses entry 0 and dataId 4 uses entry 4. The lookup is repeated on every pass with
            // the same result.
            FormatEntry fe = (FormatEntry)spreadSheet.alignments.get(spreadSheet.alignments.getCount() - 1 < dataId ? 0 : dataId);
            char[] fnum = spreadSheet.defaultFormat.formatNumber(fe.bytes, val, plot);
            // A null formatting result becomes an empty label, so the array never holds null.
            res[i] = fnum == null ? "" : new String(fnum);
        }
        return res;
    }

    public final String[] getStringValues(int index, boolean plot, final Spreadsheet spreadSheet){
        ChartGroup ref = getCellAt(index);
        return collectStrings(index, plot, ref.fillFormat, spreadSheet);
    }

    public final String getCellText(final Spreadsheet spreadSheet, int index, boolean gen){
        // range stays null when the cell index has no cell, which sends control past the reference
        // branch.
        BlobRec range = getCellAt(index) == null ? null : getCellAt(index).borderFormat;
        String[] res = null;
        if (hasRefValue(range)){
            boolean hasDiff = ChartFormatUtil.hasHeaderCell(spreadSheet, this);
            try {
                res = this.categories.getStrings(range.data, hasDiff);
            } catch (ReferenceFunctionException ex) {
                TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            }
            String text = "";
            if(res != null) {
				// A single null or empty string yields "" without a trailing space.
				if (res.length == 1) {
	                if (res[0] == null || res[0].equals("")) {
	                    return "";
	                }
	            }
                for(int i = 0; i < res.length; i++){
                    // Each string is followed by a space, so {"a","b"} gives "a b ". A failed read
                    // leaves res null, and the method returns "".
                    text += res[i] + " ";
                }
            }
            return text;
        }else if(this.getCellAt(index) != null && this.getCellAt(index).layout != null){
            // Without a readable reference, the cell's stored layout text is used.
            return this.getCellAt(index).layout.text;
        }
        // Generated names append the index when the cell is missing, and otherwise the cell's
        // category count plus one.
        if(gen){
            ChartGroup ref = getCellAt(index);
            return (ref == null) ?
                ItemNameResources.commonItemNames[2] + index :
                ItemNameResources.commonItemNames[2] +
                   (ref.getCategoryCount() + 1);
        }
        return null;
    }

    public ChartData(final DrawingContainer drawingHost){
        // Each new chart starts with a value axis whose line has an AreaFormat text body and a
        // properties type of 2.
        valueAxis = new DataPoint(this);
        valueAxis.line.textBody = new AreaFormat(this);
        valueAxis.properties.type = 2;
        this.drawingHost = drawingHost;
        initialized = true;
    }

    @Override
    public Object clone(){
        ChartData obj = this.newInstance();
        // categories and titles are shared by reference, not copied.
        obj.categories = this.categories;

        obj.titles = this.titles;

        obj.refTable = (ChartFrame) this.refTable.copy(obj);

        // Cells are re-added through addCell in sheet, frame, then point order, which keeps each
        // list's order in the copy.
        for(int i = 0; i < this.cellRefs.sheetItems.size(); i++){
            obj.addCell(((ChartGroup)((ChartGroup) this.cellRefs.sheetItems.get(i)).copy(obj)));
        }

        for(int i = 0; i < this.cellRefs.frameItems.size(); i++){
            obj.addCell((ChartGroup) ((ChartGroup) this.cellRefs.frameItems.get(i)).copy(obj));
        }

        for(int i = 0; i < this.cellRefs.pointItems.size(); i++){
            obj.addCell((ChartGroup) ((ChartGroup) this.cellRefs.pointItems.get(i)).copy(obj));
        }

        obj.styleInfo = (SheetPropertiesRecord) this.styleInfo.clone();
        
        if(valueAxis != null) {
            // Replaces the value axis the constructor created for the new instance.
            obj.valueAxis = ((DataPoint) this.valueAxis.copy(obj));
        }
        
        if(primaryAxis != null) {
            obj.primaryAxis = ((DataPoint) this.primaryAxis.copy(obj));
        }
        
        obj.chartParams = (AxesUsedRecord) this.chartParams.clone();

        for(int i = 0; i < this.seriesList.size(); i++){
            obj.addSeries((ChartSeries3)((ChartSeries3)this.seriesList.get(i)).copy(obj));
        }

        if(this.legend != null) {
            obj.legend = (ChartLabel) this.legend.copy(obj);
        }
        
        if(this.secondaryAxis != null) {
            obj.secondaryAxis = (DataSeries) this.secondaryAxis.copy(obj);
        }

        for(int i = 0; i < cellRefs.textItems.size(); i++) {
            obj.addLabel((ChartLabel) ((ChartLabel) this.cellRefs.textItems.get(i)).copy(obj));
        }

        for(int i = 0; i < cellRefs.objectItems.size(); i++) {
            obj.addAxis( (ChartAxis) ((ChartAxis) this.cellRefs.objectItems.get(i)).copy(obj));
        }

        for(int i = 0; i < cellRefs.unknownItems.size(); i++) {
            obj.addTrendLine((ChartLabel) ((ChartLabel) this.cellRefs.unknownItems.get(i)).copy(obj));
        }

        if(trendLines != null) {
            obj.trendLines = (CellGrid) this.trendLines.clone();
        }

        // drawingHost was already passed through newInstance; it and formatContext stay shared
        // references.
        obj.drawingHost = this.drawingHost;
        obj.formatContext = this.formatContext;
        obj.flags = this.flags;
		
		return obj;
    }
}
