/*
 * Describes the style of one table part as two attributes: a cell style under "tcStyle" and a text
 * style under "tcTxStyle". The getters cast the stored value back and return null when it is null.
 * TableStyle holds instances of this class for its outer rows, outer columns and corner cells.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

public class TablePartStyle extends TableElement{
    
    @ElementInfo("com.tf.show.doc.table.style.TableStyleCellStyle")
    private static final String TableCellStyle = "tcStyle";
    @ElementInfo("com.tf.show.doc.table.style.TableStyleTextStyle")
    private static final String TableCellTextStyle = "tcTxStyle";

    public TablePartStyle(String qName) {
	super(qName);
    }
    
    public TableStyleCellStyle getTableCellStyle(){
	Object obj = getAttribute(TableCellStyle);
	return obj != null ? (TableStyleCellStyle)obj : null;
    }
    
    public TableStyleTextStyle getTableCellTextStyle(){
	Object obj = getAttribute(TableCellTextStyle);
	return obj != null ? (TableStyleTextStyle)obj : null;
    }
    
    public void setTableCellStyle(TableStyleCellStyle cellStyle){
	setAttribute(TableCellStyle, cellStyle);
    }
    
    public void setTableCellTextStyle(TableStyleTextStyle textStyle){
	setAttribute(TableCellTextStyle, textStyle);
    }
}
