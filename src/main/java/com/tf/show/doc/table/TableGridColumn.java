/*
 * Holds one table grid column whose only data is a width coordinate, kept under the "w" attribute.
 * copyTableGridColumn builds a fresh "gridCol" element that carries a copy of that width.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

public class TableGridColumn extends TableElement
{
  
  @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
  private final static String Width = "w";

  public TableGridColumn(String name)
  {
    super(name);
  }
  
  public TableGridColumn copyTableGridColumn()
  {
    TableGridColumn copy = new TableGridColumn("gridCol");
    copy.setWidth(getWidth().copy());
    return copy;
  }
  
  public STCoordinate getWidth()
  {
    Object width = getAttribute(Width);
    if (width != null) return (STCoordinate)width;
    
    return null;
  }
  
  public void setWidth(STCoordinate width)
  {
    setAttribute(Width, width);
  }

}
