/*
 * Holds a table cell's fill (its kind, two colors, two alphas on a 0–255 scale, a blip index and a
 * gradient) and converts it to and from the drawing layer's FillFormat. The int codes that
 * fillContextToFillFormat writes are the ones fillFormatToFillContext reads back, with the blip
 * index carried as the primary int. Alphas and the blip index stay null until their setters run,
 * and the getters then report defaults.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.gradientmodel.GradientProperty;

import java.io.Serializable;

/** 
 * Table context for fill.
 * 
 */
public class TableFillContext implements Serializable {

  private static final long serialVersionUID = -4360266640805436597L;
  /**
   * Default kind when nothing else is set; fillContextToFillFormat writes it as unfilled, and
   * fillFormatToFillContext keeps it when the secondary code is one it does not know.
   */
  public FillType fillType = FillType.TableStyleFill;

  public MSOColor firstColor;

  public MSOColor secondColor;

  public GradientProperty gradientProperty;

  /**
   * Null means unset, and getAlpha then reports 255, the top of the 0–255 scale; keeping it boxed
   * lets copy and equals tell an unset value from an explicit 255.
   */
  private Integer alpha;

  private Integer secondAlpha;

  private Integer blipIndex;
  
  public void setAlpha(int alphaModValue) {
    this.alpha = Integer.valueOf(alphaModValue);
  }
  
  public void setSecondAlpha(int secondAlphaModValue){
    this.secondAlpha = Integer.valueOf(secondAlphaModValue);
  }
  public void setBlipIndex(int blipIndexValue){
    this.blipIndex = Integer.valueOf(blipIndexValue);
  }
  
  public  int getAlpha(){
    if(alpha == null){
      return 255;
    } 
    return alpha.intValue();
  }
  
  public int getSecondAlpha(){
    if(secondAlpha == null) {
      return 255;
    }
    return secondAlpha.intValue();
  }
  
  /**
   * -1 stands for no blip when none was set.
   */
  public  int getBlipIndex(){
    if(blipIndex == null){
      return -1;
    } 
    return blipIndex.intValue();
  }

  /**
   * Converts blipFormat to fillContext.
   * 
   * @param blipFormat the blipformat.
   * @return the fill context.
   */
  public static TableFillContext blipFormatToFillContext(BlipFormat blipFormat){
    // Only the kind and the blip index are filled in, with the blip format's brightness property
    // becoming the blip index; colors, alphas and gradient stay null.
    TableFillContext fillContext = new TableFillContext();

    fillContext.fillType = FillType.PictureFill;
    int brightness = blipFormat.getIntProperty(BlipFormat.brightness);
    fillContext.setBlipIndex(brightness);

    return fillContext;
  }
  /**
   * Converts fillContext to fillFormat.
   * 
   * @param fillContext the TableFillContext.
   * @return fillFormatKey the FillFormat.
   */
  public static FillFormat fillContextToFillFormat(TableFillContext fillContext) {
    FillFormat fillFormatKey = new FillFormat();
    fillFormatKey.setColor(fillContext.firstColor);
    fillFormatKey.setBackColor(fillContext.secondColor);
    // Alpha becomes a fraction: 255 gives 1.0 and 128 gives about 0.502.
    fillFormatKey.setStartOpacity(fillContext.getAlpha() / 255.0);

    int secondaryInt;
    
    // Codes are solid 0, pattern 1, texture 2, picture 3 and gradient 10; solid and gradient
    // return at once, while the other three fall through to also store the blip index as the
    // primary int.
    switch (fillContext.fillType) {
      case SolidFill:
        fillFormatKey.setSecondaryIntValue(0);
        return fillFormatKey;
      case PictureFill:
        secondaryInt = 3;
        break;
      case PatternFill:
        secondaryInt = 1;
        break;
      case TextureFill:
        secondaryInt = 2;
        break;
      case GradientFill:
        fillFormatKey.setSecondaryIntValue(10);
        fillFormatKey.setGradient(fillContext.gradientProperty);
        return fillFormatKey;
      // Both kinds are written as unfilled, so reading the result back gives NoFill rather than
      // TableStyleFill.
      case TableStyleFill:
      case NoFill:
        fillFormatKey.setFilled(false);
        return fillFormatKey;
      default:
        return fillFormatKey;
    }
    fillFormatKey.setSecondaryIntValue(secondaryInt);
    fillFormatKey.setPrimaryIntValue(fillContext.getBlipIndex());
     
    return fillFormatKey;
  }

  public static TableFillContext fillFormatToFillContext(FillFormat fillFormat) {

    if (fillFormat == null) {
      return null;
    }
    TableFillContext fillContext = new TableFillContext();
    // An unfilled format yields NoFill with colors, alphas and blip index left unset.
    if (!fillFormat.getBooleanProperty(FillFormat.filledKey)) {
      fillContext.fillType = FillType.NoFill;
      return fillContext;
    }

    fillContext.firstColor = fillFormat.getColor();

    fillContext.secondColor = fillFormat.getBackColor();
    
    // Opacity is scaled to 0–255 and truncated, so 0.5 gives 127.
    fillContext.setAlpha((int)(fillFormat.getDoubleProperty(FillFormat.startOpacityKey) * 255));
    fillContext.setSecondAlpha((int)(fillFormat.getDoubleProperty(FillFormat.endOpacityKey) * 255));
    
    fillContext.setBlipIndex(fillFormat.getIntProperty(FillFormat.primaryIntKey));
    
    // An unknown code leaves the default TableStyleFill in place.
    switch (fillFormat.getIntProperty(FillFormat.secondaryIntKey)) {
      case 2:
        // Texture
        fillContext.fillType = FillType.TextureFill;
        break;
      case 1:
        // Pattern
        fillContext.fillType = FillType.PatternFill;
        break;
      case 10:
        // Gradient
        fillContext.fillType = FillType.GradientFill;
        fillContext.gradientProperty = fillFormat.getGradient();
        
        break;
      case 3:
        fillContext.fillType = FillType.PictureFill;
        break;
      case 0:
        fillContext.fillType = FillType.SolidFill;
        break;
      default:
        break;
    }
    return fillContext;
  }
  
  public TableFillContext copy() {
    
    TableFillContext cloned = new TableFillContext();
    
    // valueOf on the constant's own name returns that same constant.
    cloned.fillType = FillType.valueOf(this.fillType.name());
    
    // Colors and gradient are shared by reference, so a change to one of those objects shows in
    // both contexts; the boxed Integers cannot change.
    cloned.firstColor = this.firstColor;
    
    cloned.secondColor = this.secondColor;
    
    cloned.alpha = this.alpha;
    
    cloned.secondAlpha = this.secondAlpha;
    
    cloned.blipIndex = this.blipIndex;
    
    cloned.gradientProperty = this.gradientProperty;
    
    return cloned;
    
  }

  @Override
  public boolean equals(Object obj) {

    // Null-safe, field-by-field comparison: a field that is null on one side only makes the
    // objects unequal, and the first difference returns false.
    boolean equal = false;

    if (!(obj instanceof TableFillContext)) {
      return equal;
    } else {
      TableFillContext t = (TableFillContext) obj;
      if ((fillType == null && t.fillType != null)
          || (fillType != null && t.fillType == null)) {
        return equal;
      }
      if (fillType != null && !fillType.equals(t.fillType)) {
        return equal;
      }
      if ((firstColor == null && t.firstColor != null)
          || (firstColor != null && t.firstColor == null)) {
        return equal;
      }
      if (firstColor != null && !firstColor.equals(t.firstColor)) {
        return equal;
      }
      if ((secondColor == null && t.secondColor != null)
          || (secondColor != null && t.secondColor == null)) {
        return equal;
      }
      if (secondColor != null && !secondColor.equals(t.secondColor)) {
        return equal;
      }
      if ((alpha == null && t.alpha != null)
          || (alpha != null && t.alpha == null)) {
        return equal;
      }
      if (alpha != null && !alpha.equals(t.alpha)) {
        return equal;
      }
      if ((blipIndex == null && t.blipIndex != null)
          || (blipIndex != null && t.blipIndex == null)) {
        return equal;
      }
      if (blipIndex != null && !blipIndex.equals(t.blipIndex)) {
        return equal;
      }
      if ((gradientProperty == null && t.gradientProperty != null)
          || (gradientProperty != null && t.gradientProperty == null)) {
        return equal;
      }
      if (gradientProperty != null && !gradientProperty.equals(t.gradientProperty)) {
        return equal;
      }
      
    }
    return true;
  }

	/** How a table cell is filled: by its table style, or with its own fill of a kind. */
	public enum FillType {
		TableStyleFill, NoFill, SolidFill, PatternFill, TextureFill, PictureFill, GradientFill
	}
}
