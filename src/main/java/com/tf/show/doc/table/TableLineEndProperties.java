/*
 * Wraps a line-end element as three typed attributes: length under "len", type under "type" and
 * width under "w". Each getter casts the stored object back to its type and returns null when the
 * attribute was never set.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STLineEndLength;
import com.tf.show.doc.table.type.STLineEndType;
import com.tf.show.doc.table.type.STLineEndWidth;

public class TableLineEndProperties extends TableElement
{
  
  /**
   * Each key below is the attribute name used in the element's attribute store, and the annotation
   * records the value class expected under that key.
   */
  @ElementInfo("com.tf.show.doc.table.type.STLineEndLength")
  private final static String Length = "len";
  @ElementInfo("com.tf.show.doc.table.type.STLineEndType")
  private final static String Type = "type";
  @ElementInfo("com.tf.show.doc.table.type.STLineEndWidth")
  private final static String Width = "w";

  public TableLineEndProperties(String name)
  {
    super(name);
  }
  
  public STLineEndLength getLength()
  {
    Object object = getAttribute(Length);
    if (object != null) return (STLineEndLength)object;
    
    return null;
  }
  
  public STLineEndType getType()
  {
    Object object = getAttribute(Type);
    if (object != null) return (STLineEndType)object;
    
    return null;
  }
  
  public STLineEndWidth getWidth()
  {
    Object object = getAttribute(Width);
    if (object != null) return (STLineEndWidth)object;
    
    return null;
  }
  
  public void setLength(STLineEndLength length)
  {
    setAttribute(Length, length);
  }
  
  public void setType(STLineEndType type)
  {
    setAttribute(Type, type);
  }
  
  public void setWidth(STLineEndWidth width)
  {
    setAttribute(Width, width);
  }

}
