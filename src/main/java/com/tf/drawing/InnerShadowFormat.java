/*
 * Holds the inner-shadow settings of a drawing format as typed property slots: one visible flag,
 * one direction int, two long values, one opacity double, and object slots that include the color.
 * Each kind of value has a static key array, and the constructor sizes the matching value array to
 * it. Each kind also has a private byte mask in which a key's flag bit records that the property
 * was explicitly set on this instance. The setters store through Format and then set that bit, and
 * the remove methods clear it. isDefined, getKeySet and copyFormat read only those bits, and unset
 * properties fall back to the get…DefaultValue overrides.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

import juvu.awt.Color;

public class InnerShadowFormat
  extends Format
  implements DrawingConstants
{
  public static final IShape.Key[] booleanKeys;
  public static final IShape.Key colorKey;
  public static final IShape.Key directionKey;
  public static final IShape.Key[] doubleKeys;
  public static final IShape.Key[] intKeys;
  public static final IShape.Key[] longKeys;
  public static final IShape.Key[] objectKeys;
  public static final IShape.Key opacityKey;
  public static final IShape.Key primaryLongKey;
  public static final IShape.Key secondaryLongKey;
  public static final IShape.Key visibleKey;
  
  /**
   * Each key's flag is a single bit within its kind's mask. As used here, the second argument
   * matches the kind (1 boolean, 2 int, 3 long, 4 double, 0 object), and the third equals the
   * key's position in its kind's array. For example, secondaryLongKey has flag 2 and sits at index
   * 1 of longKeys.
   */
  static
  {
    visibleKey = new IShape.Key(1L, 1, 0);
    booleanKeys = new IShape.Key[] { visibleKey };
    directionKey = new IShape.Key(1L, 2, 0);
    intKeys = new IShape.Key[] { directionKey };
    primaryLongKey = new IShape.Key(1L, 3, 0);
    secondaryLongKey = new IShape.Key(2L, 3, 1);
    longKeys = new IShape.Key[] { primaryLongKey, secondaryLongKey };
    opacityKey = new IShape.Key(1L, 4, 0);
    doubleKeys = new IShape.Key[] { opacityKey };
    // Index 2 matches colorKey's position in objectKeys, after RESOLVE_PARENT and STYLE_REFERENCE
    // at positions 0 and 1.
    colorKey = new IShape.Key(4L, 0, 2);
    objectKeys = new IShape.Key[] { Format.RESOLVE_PARENT, Format.STYLE_REFERENCE, colorKey };
  }
  
  /**
   * Bit masks of explicitly set properties, one per kind; a key counts as defined while its flag
   * bit is set here. A byte holds flags up to 128, which covers the one or two keys each kind has.
   */
  private byte innerShadow_boolean_StateMask = 0;
  private byte innerShadow_double_StateMask = 0;
  private byte innerShadow_int_StateMask = 0;
  private byte innerShadow_long_StateMask = 0;
  private byte innerShadow_object_StateMask = 0;
  
  public InnerShadowFormat()
  {
    this(false);
  }
  
  /**
   * Allocates the inherited value arrays with one slot per key of each kind; forStyle is only
   * forwarded to Format.
   */
  public InnerShadowFormat(boolean forStyle)
  {
    super(forStyle);
    booleanProps = new boolean[booleanKeys.length];
    intProps = new int[intKeys.length];
    longProps = new long[longKeys.length];
    doubleProps = new double[doubleKeys.length];
    objectProps = new Object[objectKeys.length];
  }
  
  /**
   * Format builds the copy first. Then every property whose bit is set on this instance is written
   * into the copy through the copy's own setters, which also sets the matching bits there.
   * Properties left at their defaults are not copied, so the copy reports them as undefined as
   * well. The cast throws ClassCastException if Format returns another type.
   */
  @Override
  public Format copyFormat(Format format)
  {
    InnerShadowFormat copy = (InnerShadowFormat)super.copyFormat(format);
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
    for (int i = 0; i < longKeys.length; i++)
    {
      if (isDefined_LongProperty(longKeys[i]))
      {
        IShape.Key key = longKeys[i];
        copy.setLongProperty(key, getOwnLongProperty(key));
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
  
  public final MSOColor getColor()
  {
    return (MSOColor)getObjectProperty(colorKey);
  }
  
  /**
   * Opacity defaults to 1.0 and every other double to 0.0. Keys are matched by flag alone, so any
   * key with flag 1 gets 1.0.
   */
  @Override
  public double getDoubleDefaultValue(IShape.Key key)
  {
    if (key.flag == opacityKey.flag) {
      return 1.0D;
    }
    return 0.0D;
  }
  
  @Override
  public int getIntDefaultValue(IShape.Key key)
  {
    // every int property, including the direction, defaults to 0
    if (key.flag == directionKey.flag) {
      return 0;
    }
    return 0;
  }
  
  /**
   * Builds a new set on each call that holds only the keys whose bits are set, across all five
   * kinds. A freshly constructed format returns an empty set.
   */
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
    for (int i = 0; i < longKeys.length; i++)
    {
      if (isDefined_LongProperty(longKeys[i])) {
        keySet.add(longKeys[i]);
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
  
  @Override
  public long getLongDefaultValue(IShape.Key key)
  {
    // every long property defaults to 0
    if (key.flag == primaryLongKey.flag) {
      return 0L;
    }
    return 0L;
  }
  
  /**
   * Keys are matched by flag, and a key with colorKey's flag gets the shared defaultColor
   * instance, so every caller receives the same object. Any other key gets null.
   */
  @Override
  public Object getObjectDefaultValue(IShape.Key key)
  {
    if (key.flag == colorKey.flag) {
      return defaultColor;
    }
    return null;
  }
  
  /**
   * True only between a set call and the next remove (or a null object set); the stored value
   * itself is not consulted.
   */
  @Override
  public boolean isDefined_BooleanProperty(IShape.Key key)
  {
    return (innerShadow_boolean_StateMask & key.flag) != 0L;
  }
  
  @Override
  public boolean isDefined_DoubleProperty(IShape.Key key)
  {
    return (innerShadow_double_StateMask & key.flag) != 0L;
  }
  
  @Override
  public boolean isDefined_IntProperty(IShape.Key key)
  {
    return (innerShadow_int_StateMask & key.flag) != 0L;
  }
  
  @Override
  public boolean isDefined_LongProperty(IShape.Key key)
  {
    return (innerShadow_long_StateMask & key.flag) != 0L;
  }
  
  @Override
  public boolean isDefined_ObjectProperty(IShape.Key key)
  {
    return (innerShadow_object_StateMask & key.flag) != 0L;
  }
  
  /**
   * Clears only the key's bit and leaves the value slot untouched. From then on isDefined is
   * false, and getKeySet and copyFormat skip the key.
   */
  @Override
  public void removeBooleanProperty(IShape.Key key)
  {
    innerShadow_boolean_StateMask = (byte)(innerShadow_boolean_StateMask & ~key.flag);
  }
  
  @Override
  public void removeDoubleProperty(IShape.Key key)
  {
    innerShadow_double_StateMask = (byte)(innerShadow_double_StateMask & ~key.flag);
  }
  
  @Override
  public void removeIntProperty(IShape.Key key)
  {
    innerShadow_int_StateMask = (byte)(innerShadow_int_StateMask & ~key.flag);
  }
  
  @Override
  public void removeLongProperty(IShape.Key key)
  {
    innerShadow_long_StateMask = (byte)(innerShadow_long_StateMask & ~key.flag);
  }
  
  @Override
  public void removeObjectProperty(IShape.Key key)
  {
    innerShadow_object_StateMask = (byte)(innerShadow_object_StateMask & ~key.flag);
  }
  
  /**
   * Stores the value through Format first, then marks the key as set. The OR is done in long
   * because key.flag is long, and the result is cast back to byte. For example, mask 0 combined
   * with visibleKey (flag 1) gives 1.
   */
  @Override
  public void setBooleanProperty(IShape.Key key, boolean value)
  {
    super.setBooleanProperty(key, value);
    long l = innerShadow_boolean_StateMask | key.flag;
    innerShadow_boolean_StateMask = (byte)l;
  }
  
  /**
   * Typed shortcuts route through the overridden setters, so each one also marks its key as set.
   */
  public final void setColor(MSOColor color)
  {
    setObjectProperty(colorKey, color);
  }
  
  public final void setDirection(int direction)
  {
    setIntProperty(directionKey, direction);
  }
  
  @Override
  public void setDoubleProperty(IShape.Key key, double value)
  {
    super.setDoubleProperty(key, value);
    long l = innerShadow_double_StateMask | key.flag;
    innerShadow_double_StateMask = (byte)l;
  }
  
  @Override
  public void setIntProperty(IShape.Key key, int value)
  {
    super.setIntProperty(key, value);
    long l = innerShadow_int_StateMask | key.flag;
    innerShadow_int_StateMask = (byte)l;
  }
  
  @Override
  public void setLongProperty(IShape.Key key, long value)
  {
    super.setLongProperty(key, value);
    long l = innerShadow_long_StateMask | key.flag;
    innerShadow_long_StateMask = (byte)l;
  }
  
  /**
   * Unlike the other setters, a null value clears the key's bit instead of setting it. After
   * setColor(null), the color counts as undefined again and is left out of getKeySet and
   * copyFormat.
   */
  @Override
  public void setObjectProperty(IShape.Key key, Object value)
  {
    super.setObjectProperty(key, value);
    long l;
    if (value != null) {
      l = innerShadow_object_StateMask | key.flag;
    } else {
      l = innerShadow_object_StateMask & ~key.flag;
    }
    innerShadow_object_StateMask = (byte)l;
  }
  
  public final void setOpacity(double opacity)
  {
    setDoubleProperty(opacityKey, opacity);
  }
  
  public final void setPrimaryLong(long value)
  {
    setLongProperty(primaryLongKey, value);
  }
  
  public final void setSecondaryLong(long value)
  {
    setLongProperty(secondaryLongKey, value);
  }
  
  public final void setVisible(boolean visible)
  {
    setBooleanProperty(visibleKey, visible);
  }
  
  /**
   * Declared after the static block, so it is initialized after the keys. It is read only inside
   * getObjectDefaultValue, which runs after class initialization has finished.
   */
  private static final MSOColor defaultColor = new MSOColor(new Color(8421504));
  
}
