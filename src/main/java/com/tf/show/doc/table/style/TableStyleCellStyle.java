/*
 * Holds a table cell style as attributes plus a map of border styles keyed by border side, so each
 * side has at most one style. The map is created on the first set, and lookups before then return
 * null.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

import java.util.HashMap;

public class TableStyleCellStyle extends TableElement{

    @ElementInfo("com.tf.show.doc.table.style.CT_TableCellBorderStyle")
    private static final String Cell3D = "cell3D";
    @ElementInfo("com.tf.show.doc.table.style.EG_ThemeableFillStyle")
    private static final String FillReference = "fillRef";
    @ElementInfo("com.tf.show.doc.table.style.CT_TableCellBorderStyle")
    private static final String TableCellBorders = "tcBdr";
    
    
    private HashMap<TableCellBorderType, TableCellBorderStyle> borderStyles;

    public TableStyleCellStyle(String qName) {
	super(qName);
    }
    
    /**
     * Returns null both when no border has been set yet and when this side has none.
     */
    public TableCellBorderStyle getTableCellBorderStyle(TableCellBorderType type) {
	return (borderStyles != null)? borderStyles.get(type) : null;
    }

    /**
     * Any earlier style for the same side is replaced, so the map keeps one entry per side.
     */
    public void setTableCellBorderStyle(TableCellBorderType type, TableCellBorderStyle style) { 
	if (borderStyles == null) {
	    borderStyles = new HashMap<TableCellBorderType, TableCellBorderStyle>();
	}
	
	if (borderStyles.containsKey(type)) {
	    borderStyles.remove(type);
	}
	borderStyles.put(type, style);
    }
    
    /**
     * Every border side carries the same type-name string, which getName returns.
     */
    public enum TableCellBorderType {
	Bottom("ST_LineWidth"),
	Top("ST_LineWidth"),
	RIGHT("ST_LineWidth"),
	LEFT("ST_LineWidth"),
	INSIDE("ST_LineWidth"),
	INSIDEH("ST_LineWidth"),
	INSIDEV("ST_LineWidth");
	
	TableCellBorderType(String name) {
	    this.name = name;
	}
	
	private String name;
	@ElementInfo("com.tf.show.doc.table.style.ST_LineWidth")
	private static final String Width = "width";

	
	String getName() {
	    return name;
	}
	
    }
}
