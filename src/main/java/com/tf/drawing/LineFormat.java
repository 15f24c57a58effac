/*
 * Holds the line settings of a drawing format as typed property slots: a visible flag, and twelve
 * int settings covering dash, cap, join, head, tail, compound and the two arrows' kind, length and
 * width. It also holds four doubles for the start and end scale, transparency and miter limit, and
 * object slots for line color, fill color and gradient. Static key arrays, constructor-sized value
 * arrays and private masks work together: the setters set a key's bit, the remove methods clear
 * it, and isDefined, getKeySet and copyFormat read it. Unset properties fall back to the
 * get…DefaultValue overrides. Width and dashing are stored separately as additional properties
 * that sit outside these masks.
 */
package com.tf.drawing;

import com.tf.drawing.gradientmodel.GradientProperty;

import java.util.HashSet;
import java.util.Set;

public class LineFormat
  extends Format
  implements DrawingConstants
{
  public static final IShape.Key[] booleanKeys;
  public static final IShape.Key capKey;
  public static final IShape.Key compoundKey;
  public static final IShape.Key dashKey;
  public static final IShape.Key[] doubleKeys;
  public static final IShape.Key endArrowKey;
  public static final IShape.Key endArrowLengthKey;
  public static final IShape.Key endArrowWidthKey;
  public static final IShape.Key endScaleKey;
  public static final IShape.Key fillColorKey;
  public static final IShape.Key gradientKey;
  public static final IShape.Key headKey;
  public static final IShape.Key[] intKeys;
  public static final IShape.Key joinKey;
  public static final IShape.Key lineColorKey;
  public static final IShape.Key miterLimitKey;
  public static final IShape.Key[] objectKeys;
  public static final IShape.Key startArrowKey;
  public static final IShape.Key startArrowLengthKey;
  public static final IShape.Key startArrowWidthKey;
  public static final IShape.Key startScaleKey;
  public static final IShape.Key tailKey;
  public static final IShape.Key transparencyKey;
  public static final IShape.Key visibleKey;
  
  /**
   * Int flags double from 1 to 2048, so the twelve int keys need twelve bits. Each key's third
   * argument equals its position in its array; for example, endArrowWidthKey has flag 2048 at
   * index 11.
   */
  static
  {
    visibleKey = new IShape.Key(1L, 1, 0);
    booleanKeys = new IShape.Key[] { visibleKey };
    dashKey = new IShape.Key(1L, 2, 0);
    capKey = new IShape.Key(2L, 2, 1);
    joinKey = new IShape.Key(4L, 2, 2);
    headKey = new IShape.Key(8L, 2, 3);
    tailKey = new IShape.Key(16L, 2, 4);
    compoundKey = new IShape.Key(32L, 2, 5);
    startArrowKey = new IShape.Key(64L, 2, 6);
    startArrowLengthKey = new IShape.Key(128L, 2, 7);
    startArrowWidthKey = new IShape.Key(256L, 2, 8);
    endArrowKey = new IShape.Key(512L, 2, 9);
    endArrowLengthKey = new IShape.Key(1024L, 2, 10);
    endArrowWidthKey = new IShape.Key(2048L, 2, 11);
    intKeys = new IShape.Key[] { dashKey, capKey, joinKey, headKey, tailKey, compoundKey, startArrowKey, startArrowLengthKey, startArrowWidthKey, endArrowKey, endArrowLengthKey, endArrowWidthKey };
    startScaleKey = new IShape.Key(1L, 4, 0);
    endScaleKey = new IShape.Key(2L, 4, 1);
    transparencyKey = new IShape.Key(4L, 4, 2);
    miterLimitKey = new IShape.Key(8L, 4, 3);
    doubleKeys = new IShape.Key[] { startScaleKey, endScaleKey, transparencyKey, miterLimitKey };
    // Object flags start at 4 with index 2, after RESOLVE_PARENT and STYLE_REFERENCE at positions
    // 0 and 1 of objectKeys.
    lineColorKey = new IShape.Key(4L, 0, 2);
    fillColorKey = new IShape.Key(8L, 0, 3);
    gradientKey = new IShape.Key(16L, 0, 4);
    objectKeys = new IShape.Key[] { Format.RESOLVE_PARENT, Format.STYLE_REFERENCE, lineColorKey, fillColorKey, gradientKey };
  }
  
  /**
   * Masks of explicitly set properties, one bit per key flag. The int mask is a short because int
   * flags reach 2048 (bit 11), beyond a byte's eight bits. There is no long mask because no long
   * keys are declared.
   */
  private byte line_boolean_StateMask = 0;
  private byte line_double_StateMask = 0;
  private short line_int_StateMask = 0;
  private byte line_object_StateMask = 0;
  
  public LineFormat()
  {
    this(false);
  }
  
  /**
   * Allocates one slot per key for the four kinds that have keys; no long array is allocated here.
   */
  public LineFormat(boolean forStyle)
  {
    super(forStyle);
    booleanProps = new boolean[booleanKeys.length];
    intProps = new int[intKeys.length];
    doubleProps = new double[doubleKeys.length];
    objectProps = new Object[objectKeys.length];
  }
  
  /**
   * Format builds the copy. Then only keys whose bit is set here are written into it through the
   * copy's setters, which marks them there too. WIDTH and DASHING are in no key array, so these
   * loops do not carry them.
   */
  @Override
  public Format copyFormat(Format format)
  {
    LineFormat copy = (LineFormat)super.copyFormat(format);
    for (int i = 0; i < booleanKeys.length; i++)
    {
      if (isDefined_BooleanProperty(booleanKeys[i]))
      {
        IShape.Key key = booleanKeys[i];
        copy.setBooleanProperty(key, getOwnBooleanProperty(key));
      }
    }
    for (int i = 0; i < intKeys.length; i++)
    {
      if (isDefined_IntProperty(intKeys[i]))
      {
        IShape.Key key = intKeys[i];
        copy.setIntProperty(key, getOwnIntProperty(key));
      }
    }
    for (int i = 0; i < doubleKeys.length; i++)
    {
      if (isDefined_DoubleProperty(doubleKeys[i]))
      {
        IShape.Key key = doubleKeys[i];
        copy.setDoubleProperty(key, getOwnDoubleProperty(key));
      }
    }
    for (int i = 0; i < objectKeys.length; i++)
    {
      if (isDefined_ObjectProperty(objectKeys[i]))
      {
        IShape.Key key = objectKeys[i];
        copy.setObjectProperty(key, getOwnObjectProperty(key));
      }
    }
    return copy;
  }
  
  /**
   * Only a key with the visible flag (1) defaults to true, so a line is visible unless set
   * otherwise. Any other boolean key defaults to false.
   */
  @Override
  public boolean getBooleanDefaultValue(IShape.Key key)
  {
    return key.flag == visibleKey.flag;
  }
  
  /**
   * Transparency defaults to 0.75, start and end scale to 1.0, miter limit to 8.0, and anything
   * else to 0.0. For example, endScaleKey (flag 2) fails the transparency test, is caught by the
   * scale test, skips the inner block and returns 1.0.
   */
  @Override
  public double getDoubleDefaultValue(IShape.Key key)
  {
    long flag = key.flag;
    if (flag == transparencyKey.flag) {
      return 0.75D;
    }
    if (flag != startScaleKey.flag && flag != endScaleKey.flag)
    {
      if (flag == miterLimitKey.flag) {
        return 8.0D;
      }
      return 0.0D;
    }
    return 1.0D;
  }
  
  /**
   * Head and tail default to 2, and the four arrow length and width keys to 1. Every other int
   * key, including dash, which has no branch and falls through, defaults to 0.
   */
  @Override
  public int getIntDefaultValue(IShape.Key key)
  {
    long flag = key.flag;
    if (flag == compoundKey.flag) {
      return 0;
    }
    if (flag == capKey.flag) {
      return 0;
    }
    if (flag == joinKey.flag) {
      return 0;
    }
    if (flag == headKey.flag) {
      return 2;
    }
    if (flag == tailKey.flag) {
      return 2;
    }
    if (flag == startArrowKey.flag) {
      return 0;
    }
    if (flag == startArrowLengthKey.flag) {
      return 1;
    }
    if (flag == startArrowWidthKey.flag) {
      return 1;
    }
    if (flag == endArrowKey.flag) {
      return 0;
    }
    if (flag == endArrowLengthKey.flag) {
      return 1;
    }
    if (flag == endArrowWidthKey.flag) {
      return 1;
    }
    return 0;
  }
  
  @Override
  public Set<IShape.Key> getKeySet()
  {
    HashSet<IShape.Key> keySet = new HashSet<>();
    for (int i = 0; i < booleanKeys.length; i++)
    {
      if (isDefined_BooleanProperty(booleanKeys[i])) {
        keySet.add(booleanKeys[i]);
      }
    }
    for (int i = 0; i < intKeys.length; i++)
    {
      if (isDefined_IntProperty(intKeys[i])) {
        keySet.add(intKeys[i]);
      }
    }
    for (int i = 0; i < doubleKeys.length; i++)
    {
      if (isDefined_DoubleProperty(doubleKeys[i])) {
        keySet.add(doubleKeys[i]);
      }
    }
    for (int i = 0; i < objectKeys.length; i++)
    {
      if (isDefined_ObjectProperty(objectKeys[i])) {
        keySet.add(objectKeys[i]);
      }
    }
    return keySet;
  }
  
  /**
   * Keys are matched by flag: the line color flag gives MSOColor.BLACK and the fill color flag
   * gives MSOColor.WHITE. Anything else, including the gradient, gets null.
   */
  @Override
  public Object getObjectDefaultValue(IShape.Key key)
  {
    long flag = key.flag;
    if (flag == lineColorKey.flag) {
      return MSOColor.BLACK;
    }
    if (flag == fillColorKey.flag) {
      return MSOColor.WHITE;
    }
    return null;
  }
  
  public final MSOColor getFillColor()
  {
    return (MSOColor)getObjectProperty(fillColorKey);
  }
  
  public final MSOColor getLineColor()
  {
    return (MSOColor)getObjectProperty(lineColorKey);
  }
  
  /**
   * True when either arrow value read through getIntProperty is nonzero. For example, startArrow 0
   * and endArrow 3 give true. Both keys default to 0 in getIntDefaultValue.
   */
  public final boolean hasArrows()
  {
    return getIntProperty(startArrowKey) != 0 || getIntProperty(endArrowKey) != 0;
  }
  
  @Override
  public boolean isDefined_BooleanProperty(IShape.Key key)
  {
    return (line_boolean_StateMask & key.flag) != 0L;
  }
  
  @Override
  public boolean isDefined_DoubleProperty(IShape.Key key)
  {
    return (line_double_StateMask & key.flag) != 0L;
  }
  
  /**
   * The short mask is widened to long before the AND, so flags up to 2048 are tested. For example,
   * endArrowKey (512) matches only after setEndArrow or setIntProperty with that key.
   */
  @Override
  public boolean isDefined_IntProperty(IShape.Key key)
  {
    return ((long)line_int_StateMask & key.flag) != 0L;
  }
  
  @Override
  public boolean isDefined_ObjectProperty(IShape.Key key)
  {
    return (line_object_StateMask & key.flag) != 0L;
  }
  
  /**
   * Clears only the key's bit; the stored value slot keeps its last value.
   */
  @Override
  public void removeBooleanProperty(IShape.Key key)
  {
    line_boolean_StateMask = (byte)(line_boolean_StateMask & ~key.flag);
  }
  
  @Override
  public void removeDoubleProperty(IShape.Key key)
  {
    line_double_StateMask = (byte)(line_double_StateMask & ~key.flag);
  }
  
  /**
   * The result is cast back to short, which keeps all twelve int flag bits.
   */
  @Override
  public void removeIntProperty(IShape.Key key)
  {
    line_int_StateMask = (short)(line_int_StateMask & ~key.flag);
  }
  
  @Override
  public void removeObjectProperty(IShape.Key key)
  {
    line_object_StateMask = (byte)(line_object_StateMask & ~key.flag);
  }
  
  /**
   * Stores through Format first, then sets the key's bit in the boolean mask.
   */
  @Override
  public void setBooleanProperty(IShape.Key key, boolean value)
  {
    super.setBooleanProperty(key, value);
    long l = line_boolean_StateMask | key.flag;
    line_boolean_StateMask = (byte)l;
  }
  
  /**
   * Typed shortcuts route through the overridden setters, so each one also marks its key as set.
   */
  public final void setCap(int cap)
  {
    setIntProperty(capKey, cap);
  }
  
  public final void setCompound(int compound)
  {
    setIntProperty(compoundKey, compound);
  }
  
  public final void setDash(int dash)
  {
    setIntProperty(dashKey, dash);
  }
  
  @Override
  public void setDoubleProperty(IShape.Key key, double value)
  {
    super.setDoubleProperty(key, value);
    long l = line_double_StateMask | key.flag;
    line_double_StateMask = (byte)l;
  }
  
  public final void setEndArrow(int endArrow)
  {
    setIntProperty(endArrowKey, endArrow);
  }
  
  public final void setEndArrowLength(int endArrowLength)
  {
    setIntProperty(endArrowLengthKey, endArrowLength);
  }
  
  public final void setEndArrowWidth(int endArrowWidth)
  {
    setIntProperty(endArrowWidthKey, endArrowWidth);
  }
  
  public final void setFillColor(MSOColor color)
  {
    setObjectProperty(fillColorKey, color);
  }
  
  public final void setGradient(GradientProperty gradient)
  {
    setObjectProperty(gradientKey, gradient);
  }
  
  public final void setHead(int head)
  {
    setIntProperty(headKey, head);
  }
  
  /**
   * Casting through int to short keeps the low 16 bits, enough for every int flag. For example,
   * mask 1 (dash set) combined with capKey's flag 2 gives 3.
   */
  @Override
  public void setIntProperty(IShape.Key key, int value)
  {
    super.setIntProperty(key, value);
    long l = line_int_StateMask | key.flag;
    line_int_StateMask = (short)(int)l;
  }
  
  public final void setJoin(int join)
  {
    setIntProperty(joinKey, join);
  }
  
  public final void setLineColor(MSOColor color)
  {
    setObjectProperty(lineColorKey, color);
  }
  
  public final void setMiterLimit(double miterLimit)
  {
    setDoubleProperty(miterLimitKey, miterLimit);
  }
  
  /**
   * A null value clears the bit instead of setting it. So setGradient(null) or setLineColor(null)
   * makes that key undefined again and drops it from getKeySet and copyFormat.
   */
  @Override
  public void setObjectProperty(IShape.Key key, Object value)
  {
    super.setObjectProperty(key, value);
    long l;
    if (value != null) {
      l = line_object_StateMask | key.flag;
    } else {
      l = line_object_StateMask & ~key.flag;
    }
    line_object_StateMask = (byte)l;
  }
  
  public final void setStartArrow(int startArrow)
  {
    setIntProperty(startArrowKey, startArrow);
  }
  
  public final void setStartArrowLength(int startArrowLength)
  {
    setIntProperty(startArrowLengthKey, startArrowLength);
  }
  
  public final void setStartArrowWidth(int startArrowWidth)
  {
    setIntProperty(startArrowWidthKey, startArrowWidth);
  }
  
  public final void setStartScale(double startScale)
  {
    setDoubleProperty(startScaleKey, startScale);
  }
  
  public final void setTail(int tail)
  {
    setIntProperty(tailKey, tail);
  }
  
  public final void setTransparency(double transparency)
  {
    setDoubleProperty(transparencyKey, transparency);
  }
  
  public final void setVisible(boolean visible)
  {
    setBooleanProperty(visibleKey, visible);
  }

  // Kept as additional properties (no array slot): the line width and dash style of a binary shape.
  public static final IShape.Key WIDTH = new IShape.Key(0L, 2, -1);
  /**
   * Both keys carry flag 0, so no mask bit ever marks them and isDefined_IntProperty is false for
   * them. They are also absent from intKeys, so getKeySet and copyFormat never list them.
   */
  public static final IShape.Key DASHING = new IShape.Key(0L, 2, -1);

  /**
   * Stores the width as a boxed Integer through putAdditionalProperty rather than setIntProperty.
   * This leaves intProps and the int mask untouched.
   */
  public final void setWidth(int width) {
    putAdditionalProperty(WIDTH, Integer.valueOf(width));
  }

  /**
   * Uses the same storage path as setWidth, under the DASHING key. This is a separate key from
   * dashKey, which setDash writes.
   */
  public final void setDashing(int dashing) {
    putAdditionalProperty(DASHING, Integer.valueOf(dashing));
  }
}
