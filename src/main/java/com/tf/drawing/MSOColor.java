/*
 * Holds a drawing colour as a type tag plus a 24-bit value, and converts it into a Color. Type 0
 * is a literal colour with red in the low byte and blue in bits 16-23. Type 8 is looked up through
 * a DrawingContainer's getColor. Type 16 is a scheme-relative value that computeColor resolves
 * from the shape's fill, line or shadow formats or from a system colour, then adjusts. toColor and
 * both toColorWithAlpha overloads dispatch on the type, and hashCode uses only type and value.
 */
package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

import juvu.awt.Color;
import juvu.awt.SystemColor;

public class MSOColor implements Serializable, Cloneable {

  private static final long serialVersionUID = -1412786750491543213L;

  public static final MSOColor BLACK = new MSOColor(Color.WHITE);
  public static final MSOColor WHITE = new MSOColor(Color.BLACK);

  /**
   * The constructors here only set 0, 8 or 16; the converters treat any value other than 8 or 16
   * as a literal colour.
   */
  public int type = 0;
  /**
   * For literal colours red sits in bits 0-7, green in 8-15 and blue in 16-23, the reverse of the
   * usual packed RGB order.
   */
  public int value = 0;

  /**
   * Decodes the form toRgbInt produces. If the top byte has bit 0x10 set the type is 16, else if
   * it has 0x08 the type is 8, else the type stays 0. E.g. 0x100000F0 gives type 16 and value
   * 0xF0. The shift is arithmetic, so a set top bit sign-extends, but only bits 3 and 4 are
   * tested, so the result is the same.
   */
  public MSOColor(int indexColor) {
    final int TYPE_INDEX_MASK = 24;
    final int TYPE_INDEX_SCHEMA = 0x10;
    final int TYPE_INDEX_SYSTEM = 0x08;

    int msoType = (indexColor & 0xFF000000) >> TYPE_INDEX_MASK;

    if ((msoType & TYPE_INDEX_SCHEMA) != 0) {
      type = 16;
    } else if ((msoType & TYPE_INDEX_SYSTEM) != 0) {
      type = 8;
    }
    value = indexColor & 0xFFFFFF;
  }

  /**
   *  Returns the type in the top byte combined with the value.
   */
  public final int toRgbInt() {
    // Round-trips through the int constructor: type 16 with value 0xF0 gives 0x100000F0, which
    // decodes back to the same pair.
    return (type << 24) | value;
  }

  public MSOColor copy() {
    return new MSOColor(this);
  }

  @Override
  public String toString() {
    return "[Type: + " + this.type + "   Value: " + this.value + " ]";
  }

  public MSOColor(MSOColor origin) {
    this.type = origin.type;
    this.value = origin.value;

  }

  public MSOColor(Color color) {
    this.type = 0;
    // Packs channels in reverse order: red 0x12, green 0x34, blue 0x56 gives 0x563412, which the
    // converters unpack back into the same channels.
    int valueRGB = color.getRed() | (color.getGreen() << 8) | (color.getBlue() << 16);
    this.value = valueRGB;
  }

  /**
   * Resolves the colour the same way toColor does, then rebuilds it with the requested alpha in
   * place of the resolved one.
   */
  public Color toColorWithAlpha(IShape shape, int alpha) {
    Color color1 = null;
    switch (type) {
    case 8: {
      color1 = shape.getContainer().getColor(value);
      break;
    }
    case 16: {
      color1 = computeColor(shape);
      break;
    }
    default: {
      int[] RGB_Chanels = splitRgb(value);
      // splitRgb returns [bits 16-23, bits 8-15, bits 0-7], so index 2 is red and index 0 is blue
      // under this class's byte order.
      color1 = new Color(RGB_Chanels[2], RGB_Chanels[1], RGB_Chanels[0]);
      break;
    }
    }
    return new Color(color1.getRed(), color1.getGreen(), color1.getBlue(), alpha);
  }

  public Color toColorWithAlpha(DrawingContainer container, int alpha) {

    Color color = null;
    switch (type) {
    case 8: {
      color = container.getColor(value);
      break;
    }
    case 16: {
      // A scheme colour is resolved against a shape's formats, and none is available here, so
      // constant black is returned directly without the requested alpha.
      return Color.BLACK;
    }
    default: {
      int[] RGB_Chanels = splitRgb(value);
      color = new Color(RGB_Chanels[2], RGB_Chanels[1], RGB_Chanels[0]);
      break;
    }
    }
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
  }

  /**
   * Indexed by the low byte of a scheme value below 0x14; its twenty entries cover exactly indices
   * 0 to 19.
   */
  private final static Color[] SYSTEM_COLORS =
    { SystemColor.control,
      SystemColor.windowText,
      SystemColor.menu,
      SystemColor.textHighlight,
      SystemColor.textHighlightText,
      SystemColor.activeCaptionText,
      SystemColor.activeCaption,
      SystemColor.controlHighlight,
      SystemColor.controlShadow,
      SystemColor.controlText,
      SystemColor.textInactiveText,
      SystemColor.inactiveCaption,
      SystemColor.inactiveCaptionText,
      SystemColor.info,
      SystemColor.infoText,
      SystemColor.menuText,
      SystemColor.scrollbar,
      SystemColor.window,
      SystemColor.windowBorder,
      SystemColor.controlHighlight
    };

  // Resolves the base color from the low byte, then applies the operator encoded in bits 8-11
  // with the operand from bits 16-23, followed by the gray, xor and invert flags.
  private Color computeColor(IShape shape) {
    final int FLIP_VERTICAL = 0x2000;
    final int FLIP_HORIZONTAL = 0x4000;
    final int GRAY_SCALE = 0x8000;

    Color resultColor = null;
    // Example: 0x004001F0 gives source 0xF0 (the fill colour), operator 0x100 and operand 0x40, so
    // the fill colour is scaled by 64/255.
    int rawValue = (value & 0x000000FF);
    int operatorMask = (value & 0x00000F00);
    int operatorOperand = (value & 0x00FF0000) >> 16;

    // From 0x14 upward, all three formats are fetched before the switch, including for sources
    // that end at the BLACK default.
    if (rawValue >= 0x14) {
      LineFormat lineFormat = shape.getLineFormat();
      FillFormat fillFormat = shape.getFillFormat();
      OuterShadowFormat outerShadowFormat = shape.getOuterShadowFormat();

      MSOColor schemeColor = null;

      switch (rawValue)
      {
           // 0xF1 prefers the line colour when the line is visible, and 0xF7 prefers the fill
           // colour when the shape is filled; each falls back to the other.
           case 0x00f0: case 0x00f4:
              schemeColor = fillFormat.getColor(); break;
           case 0x00f1 :
              if (lineFormat.getBooleanProperty(LineFormat.visibleKey)) {
                  schemeColor = lineFormat.getLineColor();
                  break;
              }
              schemeColor = fillFormat.getColor(); break;
           case 0x00f2:              schemeColor = lineFormat.getLineColor(); break;
           case 0x00f3:              schemeColor = outerShadowFormat.getColor(); break;
           case 0x00f5:              schemeColor = fillFormat.getBackColor(); break;
           case 0x00f6:              schemeColor = lineFormat.getFillColor(); break;
           case 0x00f7:
               if (fillFormat.getBooleanProperty(FillFormat.filledKey)) {
                  schemeColor = fillFormat.getColor();
                  break;
              }
              schemeColor = lineFormat.getLineColor();
              break;
           default:
              // Sources from 0x14 to 0xEF and above 0xF7 fall back to BLACK, which is a literal
              // colour.
              schemeColor = BLACK;
      }

      // Recurses when the chosen format colour is itself a scheme colour; a literal or system
      // colour ends the recursion.
      resultColor = schemeColor.toColor(shape);
    } else {
      resultColor = SYSTEM_COLORS[rawValue];
    }

    int redComponent = resultColor.getRed();
    int greenComponent = resultColor.getGreen();
    int blueComponent = resultColor.getBlue();

    // Operator values not listed leave the components unchanged.
    switch (operatorMask) {
    case 0x100:
      // Scales toward black: operand 128 gives m ≈ 0.502, so a component of 200 becomes
      // round(100.4) = 100.
      double ml = (double) operatorOperand / 255D;
      redComponent = (int) Math.round((double) redComponent * ml);
      greenComponent = (int) Math.round((double) greenComponent * ml);
      blueComponent = (int) Math.round((double) blueComponent * ml);
      break;
    case 0x200:
      double m = (double) operatorOperand / 255D;
      // Blends toward white: with operand 128, a ≈ 127, so a component of 0 becomes 127 and 255
      // stays 255.
      double a = 255D * (1 - m);
      redComponent = (int) Math.round((double) redComponent * m + a);
      greenComponent = (int) Math.round((double) greenComponent * m + a);
      blueComponent = (int) Math.round((double) blueComponent * m + a);
      break;
    case 0x300:
      // Add, subtract and reverse-subtract can leave the 0-255 range, e.g. 200 + 100 = 300, which
      // the clamp below turns into 255.
      redComponent += operatorOperand;
      greenComponent += operatorOperand;
      blueComponent += operatorOperand;
      break;
    case 0x400:
      redComponent -= operatorOperand;
      greenComponent -= operatorOperand;
      blueComponent -= operatorOperand;
      break;
    case 0x500:
      redComponent = operatorOperand - redComponent;
      greenComponent = operatorOperand - greenComponent;
      blueComponent = operatorOperand - blueComponent;
      break;
    case 0x600:
      // Threshold: a component at or above the operand becomes 255, anything below becomes 0.
      redComponent = ((redComponent >= operatorOperand) ? 0xFF : 0);
      greenComponent = ((greenComponent >= operatorOperand) ? 0xFF : 0);
      blueComponent = ((blueComponent >= operatorOperand) ? 0xFF : 0);
      break;
    }
    // Clamping here keeps the gray, xor and invert steps working on 0-255 inputs.
    redComponent = Math.max(redComponent, 0);
    greenComponent = Math.max(greenComponent, 0);
    blueComponent = Math.max(blueComponent, 0);

    redComponent = Math.min(redComponent, 0xFF);
    greenComponent = Math.min(greenComponent, 0xFF);
    blueComponent = Math.min(blueComponent, 0xFF);

    if ((value & GRAY_SCALE) != 0) {
      // Weighted luminance, truncated toward zero: (255, 0, 0) gives 76.5, so 76.
      int gray = (int) ((double) redComponent * 0.3
        + (double) greenComponent * 0.59
        + (double) blueComponent * 0.11);
      redComponent = gray;
      blueComponent = gray;
      greenComponent = gray;
    }
    if ((value & FLIP_HORIZONTAL) != 0) {
      // Xor with 0x80 flips the top bit of each component, e.g. 0x10 becomes 0x90 and 0xF0 becomes
      // 0x70.
      redComponent ^= 0x80;
      greenComponent ^= 0x80;
      blueComponent ^= 0x80;
    }
    if ((value & FLIP_VERTICAL) != 0) {
      // Inverts each component: 0x10 becomes 0xEF.
      redComponent = 0xFF - redComponent;
      greenComponent = 0xFF - greenComponent;
      blueComponent = 0xFF - blueComponent;
    }
    redComponent = Math.max(redComponent, 0);
    greenComponent = Math.max(greenComponent, 0);
    blueComponent = Math.max(blueComponent, 0);

    redComponent = Math.min(redComponent, 0xFF);
    greenComponent = Math.min(greenComponent, 0xFF);
    blueComponent = Math.min(blueComponent, 0xFF);

    Color result = new Color(redComponent, greenComponent, blueComponent);
    return result;
  }

  /**
   * Same dispatch as toColorWithAlpha(IShape, int), but the resolved colour keeps its own alpha;
   * computeColor calls this for format colours.
   */
  public Color toColor(IShape shape) {
    Color color1;
    switch (type) {
    case 8: {
      color1 = shape.getContainer().getColor(value);
      break;
    }
    case 16: {
      color1 = computeColor(shape);
      break;
    }
    default: {
      int[] RGB_Chanels = splitRgb(value);
      color1 = new Color(RGB_Chanels[2], RGB_Chanels[1], RGB_Chanels[0]);
      break;
    }
    }

    return color1;
  }

  public static final int[] splitRgb(final int value) {
    // Example: 0x563412 gives {0x56, 0x34, 0x12}.
    return new int[] { (0xFF0000 & value) >> 16, (0x00FF00 & value) >> 8, (0x0000FF & value) };
  }

  @Override
  public Object clone() {
    return copy();
  }

  @Override
  public boolean equals(Object obj) {
    boolean valueEquals = false;
    // a DrawingMLMSOColor never equals a plain MSOColor here
    if ((obj instanceof MSOColor) && !(obj instanceof DrawingMLMSOColor)) {
      MSOColor anotherColor = (MSOColor) obj;
      // Compares the packed type-and-value ints, so two colours are equal exactly when both fields
      // match.
      valueEquals = this.toRgbInt() == anotherColor.toRgbInt();
    }
    return valueEquals;

  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the same two fields equals compares, so equal colours hash alike.
    result = 31 * result + type;
    result = 31 * result + value;
    return result;
  }

}
