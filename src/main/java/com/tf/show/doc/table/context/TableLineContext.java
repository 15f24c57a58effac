/*
 * Describes one table border line (width, dash, compound style, color and an optional style
 * reference lineRef), resolves it against a slide, and converts it to and from the drawing layer's
 * LineFormat. An explicit width or color takes precedence, lineRef is consulted only when one is
 * missing, through the slide's document line styles, and fixed defaults apply last. Setting width
 * or dash through its setter drops lineRef; setting the color does not. copy gives each border its
 * own context, which TableBorder.createLineProperties uses.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.util.StyleFormats;

import java.io.Serializable;

import juvu.awt.Color;

/**
 * Table border context for line.
 * 
 */
public class TableLineContext implements Serializable {

  private static final long serialVersionUID = -3015785537692451542L;

  /** Line style reference, used when no explicit width or color is set. */
  public Integer lineRef = null;
  
  /**
   * Null means unset; getLineWidth then falls back to the style reference or to 1.0.
   */
  private Double lineWidth = null;
  
  private STPresetLineDashVal lineDashVal = STPresetLineDashVal.Solid;
  
  public STCompoundLine compoundLine = STCompoundLine.SingleLine;
  
  /**
   * Held as Object: getLineColor resolves a ColorSchemeKey or an MSOColor, and copy also handles a
   * String.
   */
  private Object lineColor = null;
  
  public TableLineContext(){}
  /**
   * Returns the line width.
   * @return line width.
   */
  public double getLineWidth(IShape shape) {
    // Order: the explicit width, then the width of the line style lineRef points to on the shape's
    // slide, then 1.0; with a null shape, as lineContextToLineFormat passes, only the explicit
    // width or 1.0 can result.
    if (lineWidth != null) {
      return lineWidth;
    } else if (shape != null && lineRef != null) {
      // The shape's container is cast to Slide, so the shape has to sit on a slide.
      Slide slide = (Slide) shape.getContainer();
      Double width = StyleFormats.findLineFormatContext(slide.showDoc, slide, lineRef).width;

      if (width != null) {
        return width;
      }
    }
    return 1.0;
  }
  
  public STPresetLineDashVal getLineDashVal() {
    return this.lineDashVal;
  }

  public Object getLineColorObject() {
    return this.lineColor;
  }

  public void setLineWidth(double width) {
    // Clearing lineRef makes the explicit value win over the style reference in later lookups and
    // in equals.
    lineWidth = width;
    lineRef = null;
  }

  public void setLineDashVal(STPresetLineDashVal e) {
    lineDashVal = e;
    lineRef = null;
  }

  public void setLineColor(Object color) {
    // lineRef is kept here, since getLineColor already prefers an explicit color over the style
    // one.
    lineColor = color;
  }

  public void clear() {
    // The dash and compound defaults are nulled too, so getLineDashVal can return null afterwards.
    lineRef = null;
    lineWidth = null;
    lineDashVal = null;
    compoundLine = null;
    lineColor = null;
  }
  
  /**
   * Gets the line color.
   * @param tableShape a table shape
   * @return the line color
   */
  public Color getLineColor(ShowTableShape tableShape) {
    //get line color
    Color lineColor = null;
    if (this.lineColor != null) {
      if (this.lineColor instanceof ColorSchemeKey) {
        Slide slide = (Slide) tableShape.getContainer();
        ColorSchemeKey key = (ColorSchemeKey) this.lineColor;
        // A scheme key is first remapped through the slide's effective color map, then looked up
        // in the slide's color scheme.
        key = slide.getEffectiveColorMap().getMappedKey(key);

        MSOColor msoColor = slide.getColorScheme().getMSOColor(key);
        lineColor = msoColor.toColor(tableShape);
      } else if(this.lineColor instanceof MSOColor) {        
        MSOColor color = (MSOColor) this.lineColor;
        lineColor = color.toColor(tableShape);
      }
    }

    // Reached when no explicit color was set or it was of another type; the style color then
    // applies, with its fractional alpha scaled to 0–255 (0.5 gives 127) or 255 when it has none,
    // and black is the last resort.
    if (lineColor == null) {
      if (lineRef != null) {
        Slide slide = (Slide) tableShape.getContainer();
        LineFormatContext context = StyleFormats.findLineFormatContext(slide.showDoc, slide, lineRef);

        DrawingMLMSOColor color = context.color;

        if (color != null) {
          lineColor = color.toColorWithAlpha(tableShape, context.alpha != null ? (int) (255 * context.alpha) : 255);
        }
      }

      if (lineColor == null) {
        // fall back to a default color when no line color could be resolved
        lineColor = Color.BLACK;
      }
    }
    return lineColor;
  }
  
  @Override
  public String toString() {
    String result = "";
    result += "<TableLineContext ";
    result += "width=\"" + lineWidth + "\" ";
    result += "presetLineDashValue=\"" + lineDashVal + "\" ";
    result += "firstColor=\"" + lineColor + "\"";
    result += ">\n";
    result += "</TableLineContext>";
    return result;
  }

  /**
   * Converts line context to lineFormat.
   * 
   * @param lineContext the TableLineContext.
   * @return lineFormat the LineFormat.
   */
  public static LineFormat lineContextToLineFormat(TableLineContext lineContext) {
    LineFormat lineFormat = new LineFormat();
    if (lineContext != null) {
      // The compound style travels in the cap property as 0–4, the dash in the join property and
      // the width in the transparency property; lineFormatToLineContext reads the same keys back.
      switch (lineContext.compoundLine) {
        case DoubleLines:
          lineFormat.setCap(1);
          break;
        case ThickThinDoubleLines:
          lineFormat.setCap(2);
          break;
        case ThinThickDoubleLines:
          lineFormat.setCap(3);
          break;
        case ThinThickThinTripleLines:
          lineFormat.setCap(4);
          break;
        case SingleLine:
          lineFormat.setCap(0);
          break;
        default:
          break;
      }

      lineFormat.setJoin(lineContext.getLineDashVal().toDrawingConstantValue());
      // A null shape keeps lineRef unresolved, so a width that only comes from a style is written
      // as 1.0.
      lineFormat.setTransparency(lineContext.getLineWidth(null));

      MSOColor newColor = (MSOColor) lineContext.getLineColorObject();
      lineFormat.setLineColor(newColor);
    } else {
      // A null context is written as an invisible line.
      lineFormat.setVisible(false);
    }

    return lineFormat;
  }

  /**
   * Converts lineFormat to lineContext.
   * 
   * @param lineFormat the LineFormat.
   * @return context the LineContext.
   */
  public static TableLineContext lineFormatToLineContext(LineFormat lineFormat) {
    TableLineContext context = null;

    // An invisible line gives null, which createLineProperties treats as no line context.
    if (lineFormat.getBooleanProperty(LineFormat.visibleKey)) {
      context = new TableLineContext();
      context.setLineColor(lineFormat.getLineColor());

      // Unknown cap codes fall back to SingleLine.
      switch (lineFormat.getIntProperty(LineFormat.capKey)) {
        case 1:
          context.compoundLine = STCompoundLine.DoubleLines;
          break;
        case 2:
          context.compoundLine = STCompoundLine.ThickThinDoubleLines;
          break;
        case 3:
          context.compoundLine = STCompoundLine.ThinThickDoubleLines;
          break;
        case 4:
          context.compoundLine = STCompoundLine.ThinThickThinTripleLines;
          break;
        case 0:
        default:
          context.compoundLine = STCompoundLine.SingleLine;
          break;
      }
      context.setLineDashVal(STPresetLineDashVal.getValue(lineFormat.getIntProperty(LineFormat.joinKey)));
      // Width and dash go through their setters, which leave lineRef null, so the result never
      // points at a style.
      context.setLineWidth(lineFormat.getDoubleProperty(LineFormat.transparencyKey));
    }
    return context;
  }

  public TableLineContext copy() {

    TableLineContext cloned = new TableLineContext();

    if (this.lineWidth != null) {
      // Width and dash are rebuilt and the color is made into a new object, so a change to the
      // copy's color does not reach the original; lineRef and compoundLine are assigned directly.
      cloned.lineWidth = Double.valueOf(this.lineWidth.doubleValue());
    }
    if (this.lineDashVal != null) {
      cloned.lineDashVal = STPresetLineDashVal.getValue(this.lineDashVal.getValue());
    }
    if (this.compoundLine != null) {
      cloned.compoundLine = this.compoundLine;
    }
    cloned.lineRef = this.lineRef;
    if (this.lineColor != null) {
      if (this.lineColor instanceof String) {
        cloned.lineColor = new String(this.lineColor.toString());
      } else if (this.lineColor instanceof DrawingMLMSOColor) {
        cloned.lineColor = ((DrawingMLMSOColor) (this.lineColor)).copy2();
      } else if (this.lineColor instanceof MSOColor) {
        cloned.lineColor = new MSOColor((MSOColor) this.lineColor);
      }
    }
    return cloned;

  }
  
  
  

  @Override
  public boolean equals(Object obj) {

    // Compares lineRef, color, dash and width in that order; a field null on one side only makes
    // the objects unequal.
    boolean equal = false;

    if (!(obj instanceof TableLineContext)) {
      return equal;
    } else {
      TableLineContext t = (TableLineContext) obj;
      if ((lineRef == null && t.lineRef != null)
          || (lineRef != null && t.lineRef == null)) {
        return equal;
      }
      if (lineRef != null && !lineRef.equals(t.lineRef)) {
        return equal;
      }
      
      if ((lineColor == null && t.lineColor != null)
          || (lineColor != null && t.lineColor == null)) {
          return equal;
      }
      if (lineColor != null && !lineColor.equals(t.lineColor)) {
        return equal;
      }
      
      if ((lineDashVal == null && t.lineDashVal != null)
          || (lineDashVal != null && t.lineDashVal== null)) {
          return equal;
      }
      if (lineDashVal != null && !lineDashVal.equals(t.lineDashVal)) {
        return equal;
      }
      
      if ((lineWidth == null && t.lineWidth != null)
          || (lineWidth != null && t.lineWidth == null)) {
          return equal;
      }
      if (lineWidth != null && !lineWidth.equals(t.lineWidth)) {
        return equal;
      }
      
    }
    return true;
  }
}
