/*
 * Holds table-wide properties. Seven Boolean flags for banded rows and columns, first and last row
 * and column, and direction live as attributes; the style id lives as a TableStyleID child
 * element; and fill settings sit in the public fillContext. Flag getters default to false when
 * unset, so every getter returns a value. copyTableProperties rebuilds a new instance through the
 * same setters.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;

import java.util.ArrayList;

public class TableProperties extends TableElement
{
  
  @ElementInfo("java.lang.Boolean")
  private final static String BandedColumns = "bandCol";
  @ElementInfo("java.lang.Boolean")
  private final static String BandedRows = "bandRow";
  @ElementInfo("java.lang.Boolean")
  private final static String FirstColumn = "firstCol";
  @ElementInfo("java.lang.Boolean")
  private final static String FirstRow = "firstRow";
  @ElementInfo("java.lang.Boolean")
  private final static String LastColumn = "lastCol";
  @ElementInfo("java.lang.Boolean")
  private final static String LastRow = "lastRow";
  @ElementInfo("java.lang.Boolean")
  private final static String LeftToRight = "rtl";
  @ElementInfo("com.tf.show.doc.table.CTTableStyle")
  private final static String TableStyle = "tableStyle";
  @ElementInfo("com.tf.show.doc.table.TableStyleID")
  private final static String TableStyleId = "tableStyleId";
  
  public TableFillContext fillContext;
  
  /**
   * Replaces rather than adds. The first existing TableStyleID child is removed before a new
   * "tableStyleId" child holding the given id is appended, so repeated calls leave a single id
   * child as long as at most one was there before.
   */
  public void setTableStyleId(TableStyleIDList styleID)
  {
    TableStyleID ts = getTableStyleId();
    if (ts != null) removeChild(ts);
    
    ts = new TableStyleID("tableStyleId");
    ts.setTableStyleID(styleID);
    
    addChildElement(ts);
  }
  
  /**
   * Resolves the style string to a list entry through TableStyleIDList, then takes the replacing
   * path above.
   */
  public void setTableStyleId(String style)
  {
    setTableStyleId(TableStyleIDList.getTableStyleID(style));
  }

  public TableProperties(String name)
  {
    super(name);
  }
  
  /**
   * Flags are copied through the getters, which turn an unset flag into false, so the copy stores
   * explicit false attributes where the source had none. The style id is read from the existing
   * child, which must be present here.
   */
  public TableProperties copyTableProperties()
  {
    TableProperties props = new TableProperties(getName());
    if (this.fillContext != null) props.fillContext = this.fillContext.copy();
    props.setTableStyleId(getTableStyleId().getTableStyleID());
    props.setBandedRows(isBandedRows());
    props.setBandedColumns(isBandedColumns());
    props.setFirstColumn(isFirstColumn());
    props.setFirstRow(isFirstRow());
    props.setLastRow(isLastRow());
    props.setLastColumn(isLastColumn());
    props.setLeftToRight(isLeftToRight());
    return props;
  }
  
  /**
   * Returns the first TableStyleID child, or null when the element has none.
   */
  public TableStyleID getTableStyleId()
  {
    ArrayList<TableElement> ids = getChildren(TableStyleID.class);
    if (!ids.isEmpty()) return (TableStyleID)ids.get(0);
    
    return null;
  }
  
  /**
   * A missing attribute reads as false, and a stored Boolean is returned as it is.
   */
  public Boolean isBandedColumns()
  {
    Object flag = getAttribute(BandedColumns);
    if (flag != null) return (Boolean)flag;
    
    return false;
  }
  
  public Boolean isBandedRows()
  {    
    Object flag = getAttribute(BandedRows);
    if (flag != null) return (Boolean)flag;
    
    return false;
  }
  
  public Boolean isFirstColumn()
  {
    Object flag = getAttribute(FirstColumn);
    if (flag != null) return (Boolean)flag;
    
    return false;
  }
  
  public Boolean isFirstRow()
  {
    Object flag = getAttribute(FirstRow);
    if (flag != null) return (Boolean)flag;
    
    return false;
  }
  
  public Boolean isLastColumn()
  {    
    Object flag = getAttribute(LastColumn);
    if (flag != null) return (Boolean)flag;
    
    return false;
  }
  
  public Boolean isLastRow()
  {    
    Object flag = getAttribute(LastRow);
    if (flag != null) return (Boolean)flag;
    
    return false;
  }
  
  public Boolean isLeftToRight()
  {
    Object flag = getAttribute(LeftToRight);
    if (flag != null) return (Boolean)flag;
    
    return false;
  }
  
  public void setBandedColumns(Boolean flag)
  {
    setAttribute(BandedColumns, flag);
  }
  
  public void setBandedRows(Boolean flag)
  {
    setAttribute(BandedRows, flag);
  }
  
  public void setFirstColumn(Boolean flag)
  {
    setAttribute(FirstColumn, flag);
  }
  
  public void setFirstRow(Boolean flag)
  {
    setAttribute(FirstRow, flag);
  }
  
  public void setLastColumn(Boolean flag)
  {
    setAttribute(LastColumn, flag);
  }
  
  public void setLastRow(Boolean flag)
  {    
    setAttribute(LastRow, flag);
  }
  
  public void setLeftToRight(Boolean flag)
  {    
    setAttribute(LeftToRight, flag);
  }

}
