/*
 * Models a table line's properties. Width, compound type, cap, pen alignment and the head and tail
 * end styles are attributes keyed by short names, while the drawn line settings sit in the public
 * lineContext. Serialisation, cloning and equality look only at the element name and lineContext,
 * so a copy made by clone or copyElement carries none of the attributes set through the setters.
 * Getters cast the stored object and return null when the key is unset.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STLineCap;
import com.tf.show.doc.table.type.STPenAlignment;

public class TableLineProperties extends TableElement
{
  
  @ElementInfo("com.tf.show.doc.table.type.STCompoundLine")
  private final static String CompoundLineType = "cmpd";
  @ElementInfo("com.tf.show.doc.table.type.STLineCap")
  private final static String LineEndingCapType = "cap";
  @ElementInfo("com.tf.show.doc.table.CTLineEndProperties")
  private final static String LineHeadEndStyle = "headEnd";
  /**
   * Width is kept as a plain Integer, not a coordinate type.
   */
  @ElementInfo("java.lang.Integer")
  private final static String LineWidth = "w";
  @ElementInfo("com.tf.show.doc.table.type.STPenAlignment")
  private final static String StrokeAlignment = "algn";
  @ElementInfo("com.tf.show.doc.table.CTLineEndProperties")
  private final static String TailLineEndStyle = "tailEnd";
  
  /**
   * Line context that appendXMLString writes out through its toString. When it is null the element
   * is written with an empty body.
   */
  public TableLineContext lineContext;

  public TableLineProperties(String name)
  {
    super(name);
  }
  
  /**
   * Writes the start tag on a new line and closes it with '>'. The context text goes one indent
   * level deeper on its own line, and the end tag follows on a new line at the original depth.
   */
  @Override
  public void appendXMLString(StringBuilder data, int depth)
  {
    data.append('\n');
    appendXMLStartTag(data, depth);
    data.append('>');

    if (this.lineContext != null) {
      data.append('\n');
      appendIndent(data, depth+1);
      data.append(this.lineContext.toString());
    }
    
    data.append('\n');
    appendXMLEndTag(data, depth);
  }
  
  @Override
  public Object clone()
  {
    // The new element gets the result of the context's copy() rather than the same reference.
    TableLineProperties props = new TableLineProperties(getName());
    if (this.lineContext != null) props.lineContext = this.lineContext.copy();
    return props;
  }
  
  @Override
  public TableElement copyElement()
  {
    TableLineProperties props = new TableLineProperties(getName());
    if (this.lineContext != null) props.lineContext = this.lineContext.copy();
    return props;
  }
  
  /**
   * Two instances are equal when their names match and either both lack a context or both contexts
   * are equal. A non-null context compared with a null one is unequal.
   */
  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof TableLineProperties)) return false;
    TableLineProperties props = (TableLineProperties)object;
    
    if (!props.getName().equals(getName())) return false;
    
    if (this.lineContext == null && props.lineContext == null) return true;
    if (this.lineContext != null && props.lineContext != null) return this.lineContext.equals(props.lineContext);
    
    return false;
  }
  
  public STCompoundLine getCompoundLineType()
  {
    Object object = getAttribute(CompoundLineType);
    if (object != null) return (STCompoundLine)object;
    
    return null;
  }
  
  public STLineCap getLineEndingCapType()
  {
    Object object = getAttribute(LineEndingCapType);
    if (object != null) return (STLineCap)object;
    
    return null;
  }
  
  public TableLineEndProperties getLineHeadEndStyle()
  {
    Object object = getAttribute(LineHeadEndStyle);
    if (object != null) return (TableLineEndProperties)object;
    
    return null;
  }
  
  public Integer getLineWidth()
  {
    Object object = getAttribute(LineWidth);
    if (object != null) return (Integer)object;
    
    return null;
  }
  
  public STPenAlignment getStrokeAlignment()
  {
    Object object = getAttribute(StrokeAlignment);
    if (object != null) return (STPenAlignment)object;
    
    return null;
  }
  
  public TableLineEndProperties getTailLineEndStyle()
  {
    Object object = getAttribute(TailLineEndStyle);
    if (object != null) return (TableLineEndProperties)object;
    
    return null;
  }
  
  public void setCompoundLineType(STCompoundLine type)
  {
    setAttribute(CompoundLineType, type);
  }
  
  public void setLineEndingCapType(STLineCap type)
  {
    setAttribute(LineEndingCapType, type);
  }
  
  public void setLineHeadEndStyle(TableLineEndProperties headEnd)
  {
    setAttribute(LineHeadEndStyle, headEnd);
  }
  
  public void setLineWidth(Integer width)
  {
    setAttribute(LineWidth, width);
  }
  
  public void setStrokeAlignment(STPenAlignment alignment)
  {
    setAttribute(StrokeAlignment, alignment);
  }
  
  public void setTailLineEndStyle(TableLineEndProperties tailEnd)
  {
    setAttribute(TailLineEndStyle, tailEnd);
  }

}
