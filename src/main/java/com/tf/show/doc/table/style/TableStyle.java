/*
 * Collects the styles of a whole table style, one attribute per table region. Banded rows and
 * columns, the whole table and the table background are held as TableBackgroundStyle objects.
 * First and last rows and columns and the four corner cells are held as TablePartStyle objects.
 * Each region has three accessors on the same key: a getter that casts the stored value and passes
 * null through, a has-method that asks the inherited hasAttribute, and a setter that stores the
 * argument. All keys but one equal the name of a TableStyleElement constant.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

public class TableStyle extends TableElement {

    /**
     * Keys of the two alternating horizontal and two alternating vertical bands; their values are
     * read and written as TableBackgroundStyle.
     */
    @ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
    private static final String Band1Horizontal = "band1H";
    @ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
    private static final String Band1Vertical = "band1V";
    @ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
    private static final String Band2Horizontal = "band2H";
    @ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
    private static final String Band2Vertical = "band2V";
    /**
     * Keys of the outer rows and columns; their values are TablePartStyle objects.
     */
    @ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
    private static final String FirstColumn = "firstCol";
    @ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
    private static final String FirstRow = "firstRow";
    @ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
    private static final String LastColumn = "lastCol";
    @ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
    private static final String LastRow = "lastRow";
    /**
     * Keys of the four corner cells. As with the row, column and band keys, each string equals a
     * TableStyleElement constant's getName(), so that enum names the same key for the same region.
     */
    @ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
    private static final String NortheastCell = "neCell";
    @ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
    private static final String NorthwestCell = "nwCell";
    @ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
    private static final String SoutheastCell = "seCell";
    @ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
    private static final String SouthwestCell = "swCell";
    /**
     * "tblBg" has no TableStyleElement counterpart, unlike every other key in this class.
     */
    @ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
    private static final String TableBackGroundStyle = "tblBg";
    /**
     * The whole-table value is handled as a TableBackgroundStyle, like the bands and the
     * background, not as a TablePartStyle.
     */
    @ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
    private static final String WholeTableStyle = "wholeTbl";

    public TableStyle(String qName) {
        super(qName);
    }

    /**
     * Returns null when the stored value is null; a stored value of another type would throw
     * ClassCastException at the cast.
     */
    public TableBackgroundStyle getBand1Horizontal() {
        Object obj = getAttribute(Band1Horizontal);
        return obj != null ? (TableBackgroundStyle) obj : null;
    }

    public TableBackgroundStyle getBand1Vertical() {
        Object obj = getAttribute(Band1Vertical);
        return obj != null ? (TableBackgroundStyle) obj : null;
    }

    public TableBackgroundStyle getBand2Horizontal() {
        Object obj = getAttribute(Band2Horizontal);
        return obj != null ? (TableBackgroundStyle) obj : null;
    }

    public TableBackgroundStyle getBand2Vertical() {
        Object obj = getAttribute(Band2Vertical);
        return obj != null ? (TableBackgroundStyle) obj : null;
    }

    /**
     * Each part-style getter follows the same steps: fetch by key, cast to TablePartStyle, and
     * pass null through.
     */
    public TablePartStyle getFirstColumn() {
        Object obj = getAttribute(FirstColumn);
        return obj != null ? (TablePartStyle) obj : null;
    }
    
    public TablePartStyle getFirstRow() {
        Object obj = getAttribute(FirstRow);
        return obj != null ? (TablePartStyle) obj : null;
    }
    
    public TablePartStyle getLastColumn() {
        Object obj = getAttribute(LastColumn);
        return obj != null ? (TablePartStyle) obj : null;
    }
    
    public TablePartStyle getLastRow() {
        Object obj = getAttribute(LastRow);
        return obj != null ? (TablePartStyle) obj : null;
    }
    
    /**
     * The corner getters use the same fetch-and-cast steps, so a corner with no style gives null
     * and callers must handle it.
     */
    public TablePartStyle getNortheastCell() {
        Object obj = getAttribute(NortheastCell);
        return obj != null ? (TablePartStyle) obj : null;
    }
    
    public TablePartStyle getNorthwestCell() {
        Object obj = getAttribute(NorthwestCell);
        return obj != null ? (TablePartStyle) obj : null;
    }
    
    public TablePartStyle getSoutheastCell() {
        Object obj = getAttribute(SoutheastCell);
        return obj != null ? (TablePartStyle) obj : null;
    }
    
    public TablePartStyle getSouthwestCell() {
        Object obj = getAttribute(SouthwestCell);
        return obj != null ? (TablePartStyle) obj : null;
    }
    
    /**
     * The background style is a separate key beside the whole-table style, not nested in it,
     * though both return TableBackgroundStyle.
     */
    public TableBackgroundStyle getTableBackgroundStyle() {
        Object obj = getAttribute(TableBackGroundStyle);
        return obj != null ? (TableBackgroundStyle) obj : null;
    }
    
    public TableBackgroundStyle getWholeTableStyle() {
        Object obj = getAttribute(WholeTableStyle);
        return obj != null ? (TableBackgroundStyle) obj : null;
    }
    
    /**
     * Presence checks go through hasAttribute instead of testing the getter's result for null, so
     * they never perform the cast.
     */
    public boolean hasBand1Horizontal() {
        return hasAttribute(Band1Horizontal);
    }

    public boolean hasBand1Vertical() {
        return hasAttribute(Band1Vertical);
    }

    public boolean hasBand2Horizontal() {
        return hasAttribute(Band2Horizontal);
    }

    public boolean hasBand2Vertical() {
        return hasAttribute(Band2Vertical);
    }

    public boolean hasFirstColumn() {
        return hasAttribute(FirstColumn);
    }
    
    public boolean hasFirstRow() {
        return hasAttribute(FirstRow);
    }
    
    public boolean hasLastColumn() {
        return hasAttribute(LastColumn);
    }
    
    public boolean hasLastRow() {
        return hasAttribute(LastRow);
    }
    
    public boolean hasNortheastCell() {
        return hasAttribute(NortheastCell);
    }
    
    public boolean hasNorthwestCell() {
        return hasAttribute(NorthwestCell);
    }
    
    public boolean hasSoutheastCell() {
        return hasAttribute(SoutheastCell);
    }
    
    public boolean hasSouthwestCell() {
        return hasAttribute(SouthwestCell);
    }
    
    public boolean hasTableBackgroundStyle() {
        return hasAttribute(TableBackGroundStyle);
    }
    
    public boolean hasWholeTableStyle() {
        return hasAttribute(WholeTableStyle);
    }
    
    /**
     * Each setter stores its argument under the region's key. The parameter shares the type's
     * name, so inside the body that name refers to the argument.
     */
    public void setBand1Horizontal(TableBackgroundStyle TableBackgroundStyle) { 
	setAttribute(Band1Horizontal, TableBackgroundStyle);
    }
    
    public void setBand1Vertical(TableBackgroundStyle TableBackgroundStyle) { 
	setAttribute(Band1Vertical, TableBackgroundStyle);
    }
    
    public void setBand2Horizontal(TableBackgroundStyle TableBackgroundStyle) { 
	setAttribute(Band2Horizontal, TableBackgroundStyle);
    }
    
    public void setBand2Vertical(TableBackgroundStyle TableBackgroundStyle) { 
	setAttribute(Band2Vertical, TableBackgroundStyle);
    }
    
    /**
     * The part-style setters write TablePartStyle values to the outer row, column and corner keys,
     * and the matching getters cast them back to that type.
     */
    public void setFirstColumn(TablePartStyle TablePartStyle) { 
	setAttribute(FirstColumn, TablePartStyle);
    }
    
    public void setFirstRow(TablePartStyle TablePartStyle) { 
	setAttribute(FirstRow, TablePartStyle);
    }
    
    public void setLastColumn(TablePartStyle TablePartStyle) { 
	setAttribute(LastColumn, TablePartStyle);
    }
    
    public void setLastRow(TablePartStyle TablePartStyle) { 
	setAttribute(LastRow, TablePartStyle);
    }
    
    public void setNortheastCell(TablePartStyle TablePartStyle) { 
	setAttribute(NortheastCell, TablePartStyle);
    }
    
    public void setNorthwestCell(TablePartStyle TablePartStyle) { 
	setAttribute(NorthwestCell, TablePartStyle);
    }
    
    public void setSoutheastCell(TablePartStyle TablePartStyle) { 
	setAttribute(SoutheastCell, TablePartStyle);
    }
    
    public void setSouthwestCell(TablePartStyle TablePartStyle) { 
	setAttribute(SouthwestCell, TablePartStyle);
    }
    
    /**
     * Stores under "tblBg"; getTableBackgroundStyle and hasTableBackgroundStyle read the same key.
     */
    public void setTableBackgroundStyle(TableBackgroundStyle TableBackgroundStyle) { 
	setAttribute(TableBackGroundStyle, TableBackgroundStyle);
    }
    
    /**
     * Stores under "wholeTbl", the key that TableStyleElement.Whole_Table names.
     */
    public void setWholeTableStyle(TableBackgroundStyle TableBackgroundStyle) { 
	setAttribute(WholeTableStyle, TableBackgroundStyle);
    }
}
