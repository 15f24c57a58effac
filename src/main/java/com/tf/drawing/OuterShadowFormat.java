/*
 * Stores the settings of a shape's outer shadow as keyed properties in typed arrays handled
 * through Format: colours, offsets, scale, skew, angle, distance, blur and flags. Each setter
 * hands the value to Format, then sets the key's bit in one of five per-type state masks. The
 * isDefined, remove, copyFormat and getKeySet methods read or change only those masks, and the
 * get*DefaultValue overrides give per-key defaults. Angle, distance and the X/Y offsets are
 * linked: setAngle and setDistanceFromAngle recompute the offsets, and getDirection and
 * getDistance derive polar values from the offsets when no own value is stored.
 */
package com.tf.drawing;

import java.util.HashSet;
import java.util.Set;

import juvu.awt.Color;

public class OuterShadowFormat extends Format implements DrawingConstants {

  /**
   * In each group the flags are distinct single bits, and the last argument equals the key's
   * position in that group's *_KEYS array. The constructor sizes each property array from its key
   * array.
   */
  public static final IShape.Key KEY_BOOL_0 = new IShape.Key(0x0000000000000001L, 1, 0);
  public static final IShape.Key KEY_BOOL_1 = new IShape.Key(0x0000000000000002L, 1, 1);
  public static final IShape.Key KEY_BOOL_2 = new IShape.Key(0x0000000000000004L, 1, 2);

  public static final IShape.Key[] BOOL_KEYS = { KEY_BOOL_0, KEY_BOOL_1, KEY_BOOL_2 };

  // interger part
  public static final IShape.Key KEY_INT_0 = new IShape.Key(0x0000000000000001L, 2, 0);
  public static final IShape.Key OFFSET_X = new IShape.Key(0x0000000000000002L, 2, 1);
  public static final IShape.Key OFFSET_Y = new IShape.Key(0x0000000000000004L, 2, 2);

  public static final IShape.Key KEY_INT_3 = new IShape.Key(0x0000000000000008L, 2, 3);
  public static final IShape.Key KEY_INT_4 = new IShape.Key(0x0000000000000010L, 2, 4);
  public static final IShape.Key KEY_INT_5 = new IShape.Key(0x0000000000000020L, 2, 5);
  public static final IShape.Key KEY_INT_6 = new IShape.Key(0x0000000000000040L, 2, 6);

  public static final IShape.Key BLUR_WIDTH = new IShape.Key(0x0000000000000080L, 2, 7);

  public static final IShape.Key[] INT_KEYS = { KEY_INT_0, OFFSET_X, OFFSET_Y, KEY_INT_3, KEY_INT_4, KEY_INT_5, KEY_INT_6, BLUR_WIDTH };

  // double part
  public static final IShape.Key KEY_DOUBLE_0 = new IShape.Key(0x0000000000000001L, 4, 0);
  public static final IShape.Key SCALE_X = new IShape.Key(0x0000000000000002L, 4, 1);
  public static final IShape.Key SCALE_Y = new IShape.Key(0x0000000000000004L, 4, 2);

  public static final IShape.Key ANGLE = new IShape.Key(0x0000000000000008L, 4, 3);
  public static final IShape.Key DISTANCE = new IShape.Key(0x0000000000000010L, 4, 4);

  public static final IShape.Key ALPHA_FACTOR = new IShape.Key(0x0000000000000020L, 4, 5);

  public static final IShape.Key SKEW_Y = new IShape.Key(0x0000000000000040L, 4, 6);
  public static final IShape.Key SKEW_X = new IShape.Key(0x0000000000000080L, 4, 7);

  public static final IShape.Key KEY_DOUBLE_8 = new IShape.Key(0x0000000000000100L, 4, 8);

  public static final IShape.Key BLUR_RADIUS = new IShape.Key(0x0000000000000200L, 4, 9);

  public static final IShape.Key KEY_DOUBLE_10 = new IShape.Key(0x0000000000000400L, 4, 10);

  public static final IShape.Key[] DOUBLE_KEYS = { //
      KEY_DOUBLE_0, SCALE_X, SCALE_Y, //
      ANGLE, DISTANCE, ALPHA_FACTOR, //
      SKEW_Y, SKEW_X, KEY_DOUBLE_8, //
      BLUR_RADIUS, KEY_DOUBLE_10, };

  // long part
  public static final IShape.Key KEY_LONG_0 = new IShape.Key(0x0000000000000001L, 3, 0);

  public static final IShape.Key[] LONG_KEYS = { KEY_LONG_0 };

  // object part
  public static final IShape.Key COLOR_KEY = new IShape.Key(0x0000000000000004L, 0, 2);
  public static final IShape.Key SECONDARY_COLOR_KEY = new IShape.Key(0x0000000000000008L, 0, 3);

  public static final IShape.Key[] OBJECT_KEYS = { Format.RESOLVE_PARENT, Format.STYLE_REFERENCE, COLOR_KEY, SECONDARY_COLOR_KEY };

  // Variables to hold default Colors
  private static MSOColor DEFAULT_GRAY = new MSOColor(new Color(8421504));
  private static MSOColor DEFAULT_LIGHT_GRAY = new MSOColor(new Color(13355979));

  /**
   * One bit per key flag, set while this format defines its own value. A byte holds eight flags
   * and a short sixteen, enough for the eleven double flags (up to 0x400) and the eight int flags.
   */
  private byte outer_boolean_StateMask = 0;
  private short outer_int_StateMask = 0;
  private short outer_double_StateMask = 0;
  private byte outer_long_StateMask = 0;
  private byte outer_object_StateMask = 0;

  public OuterShadowFormat() {
    this(false);
  }

  public final MSOColor getColor() {
    return (MSOColor) getObjectProperty(COLOR_KEY);
  }

  public final MSOColor getSecondaryColor() {
    return (MSOColor) getObjectProperty(SECONDARY_COLOR_KEY);
  }

  /**
   * An own ANGLE wins; otherwise the direction is derived from the offsets.
   */
  public final double getDirection() {
    if (isDefined_DoubleProperty(ANGLE)) {
      return getOwnDoubleProperty(ANGLE);
    }

    // Converted to degrees the result lies in -180..180; adding 360 and taking the remainder maps
    // it into 0..360. Offsets (0, -25400) give -90, then 270, and the default offsets (25400,
    // 25400) give 45.
    double result = Math.atan2((double) getIntProperty(OFFSET_Y), (double) getIntProperty(OFFSET_X));
    result = result * (180D / Math.PI);
    result += 360;
    result %= 360D;
    return result;
  }

  public final double getDistance() {
    if (isDefined_DoubleProperty(DISTANCE)) {
      return getOwnDoubleProperty(DISTANCE);
    }
    // Without an own DISTANCE, returns the length of the offset vector; the default offsets give
    // about 35921. The products are taken in double, so large offsets don't overflow int.
    return Math.sqrt((double) getIntProperty(OFFSET_X) * getIntProperty(OFFSET_X) + (double) getIntProperty(OFFSET_Y) * getIntProperty(OFFSET_Y));
  }

  public final void setBlurRadius(double radius) {
    setDoubleProperty(BLUR_RADIUS, radius);
  }

  /**
   * Each property array gets one slot per key of its group, matching the keys' index arguments.
   */
  public OuterShadowFormat(boolean holder) {
    super(holder);
    booleanProps = new boolean[BOOL_KEYS.length];
    intProps = new int[INT_KEYS.length];
    longProps = new long[LONG_KEYS.length];
    doubleProps = new double[DOUBLE_KEYS.length];
    objectProps = new Object[OBJECT_KEYS.length];
  }

  /**
   * Converts degrees to a tangent, so 45 stores 1.0. setSkewX lands in SKEW_X through
   * setTranslateY, and setSkewY in SKEW_Y through setTranslateX.
   */
  public final void setSkewX(double x) {
    setTranslateY(Math.tan(x * (Math.PI / 180)));
  }

  public final void setSkewY(double y) {
    setTranslateX(Math.tan(y * (Math.PI / 180)));
  }

  public final void setScaleX(double x) {
    setDoubleProperty(SCALE_X, x);
  }

  public final void setScaleY(double y) {
    setDoubleProperty(SCALE_Y, y);
  }

public final void setAlignment(int alignment) {
    setIntProperty(KEY_INT_0, alignment);
  }

  public final void setOffsetX(int x) {
    setIntProperty(OFFSET_X, x);
  }

  public final void setOffsetY(int y) {
    setIntProperty(OFFSET_Y, y);
  }

  public final void setSizeX(int x) {
    setIntProperty(KEY_INT_3, x);
  }

  public final void setSizeY(int y) {
    setIntProperty(KEY_INT_4, y);
  }

public final void setFlags(long flags) {
    setLongProperty(KEY_LONG_0, flags);
  }

  public final void setSecondaryColor(MSOColor secondaryColor) {
    setObjectProperty(SECONDARY_COLOR_KEY, secondaryColor);
  }

  public final void setRotateWithShape(boolean isRotatedWithShape) {
    setBooleanProperty(KEY_BOOL_1, isRotatedWithShape);
  }

  public final void setColor(MSOColor primaryColor) {
    setObjectProperty(COLOR_KEY, primaryColor);
  }

public final void setKeepAspect(boolean keepAspect) {
    setBooleanProperty(KEY_BOOL_0, keepAspect);
  }

public final void setHidden(boolean hidden) {
    setBooleanProperty(KEY_BOOL_2, hidden);
  }

@Override
  public Format copyFormat(Format oldF) {
    // Only keys whose bit is set in this format's masks are copied, and the copy's own setters set
    // the same bits in its masks.
    OuterShadowFormat format = (OuterShadowFormat) super.copyFormat(oldF);

    for (int i = 0, length = BOOL_KEYS.length; i < length; i++) {
      if (isDefined_BooleanProperty(BOOL_KEYS[i])) {
        format.setBooleanProperty(BOOL_KEYS[i], getOwnBooleanProperty(BOOL_KEYS[i]));
      }
    }
    for (int i = 0, length = INT_KEYS.length; i < length; i++) {
      if (isDefined_IntProperty(INT_KEYS[i])) {
        format.setIntProperty(INT_KEYS[i], getOwnIntProperty(INT_KEYS[i]));
      }
    }
    for (int i = 0, length = DOUBLE_KEYS.length; i < length; i++) {

      if (isDefined_DoubleProperty(DOUBLE_KEYS[i])) {
        format.setDoubleProperty(DOUBLE_KEYS[i], getOwnDoubleProperty(DOUBLE_KEYS[i]));
      }
    }
    for (int i = 0, length = LONG_KEYS.length; i < length; i++) {
      if (isDefined_LongProperty(LONG_KEYS[i])) {
        format.setLongProperty(LONG_KEYS[i], getLongProperty(LONG_KEYS[i]));
      }
    }
    for (int i = 0, length = OBJECT_KEYS.length; i < length; i++) {
      if (isDefined_ObjectProperty(OBJECT_KEYS[i])) {
        format.setObjectProperty(OBJECT_KEYS[i], getOwnObjectProperty(OBJECT_KEYS[i]));
      }
    }

    return format;
  }

  public final void setAlphaFactorY(double alphaFactorY) {
    setDoubleProperty(ALPHA_FACTOR, alphaFactorY);
  }

  public final void setTranslateX(double shadowTranslationX) {
    setDoubleProperty(SKEW_Y, shadowTranslationX);
  }

  public final void setTranslateY(double shadowTranslationY) {
    setDoubleProperty(SKEW_X, shadowTranslationY);
  }

  public final void setSkewRatio(double skewRatio) {
    setDoubleProperty(KEY_DOUBLE_10, skewRatio);
  }

  public final void setSizeRatio(double sizrRatio) {
    setDoubleProperty(KEY_DOUBLE_8, sizrRatio);
  }

  public final void setOpacity(double opacity) {
    setDoubleProperty(KEY_DOUBLE_0, opacity);
  }

  /**
   * Keeps the current direction (the own ANGLE, or one derived from the old offsets) and rewrites
   * the offsets, truncating toward zero. Distance 100 at 45 degrees gives offsets (70, 70).
   */
  public final void setDistanceFromAngle(double distance) {
    setDoubleProperty(DISTANCE, distance);
    double direction = getDirection() * Math.PI / 180;
    int x = (int) (distance * Math.cos(direction));
    int y = (int) (distance * Math.sin(direction));
    setOffsetX(x);
    setOffsetY(y);
  }

  /**
   * ANGLE is stored first so that later getDirection calls return it. The distance comes from an
   * own DISTANCE or from the old offsets, so the magnitude is kept and only the direction turns.
   * Angle 90 with distance 35921 gives offsets (0, 35921), because the tiny cosine term truncates
   * to 0.
   */
  public final void setAngle(double angle) {
    setDoubleProperty(ANGLE, angle);
    double distance = getDistance();
    double direction = angle * Math.PI / 180;
    int x = (int) (distance * Math.cos(direction));
    int y = (int) (distance * Math.sin(direction));
    setOffsetX(x);
    setOffsetY(y);
  }

  @Override
  public boolean getBooleanDefaultValue(IShape.Key key) {
    // Keys are matched by flag bits alone. Of the boolean keys only KEY_BOOL_2, which setHidden
    // writes, defaults to true.
    if (key.flag == KEY_BOOL_1.flag) {
      return false;
    } else if (key.flag == KEY_BOOL_2.flag) {
      return true;
    }
    return false;
  }

  @Override
  public double getDoubleDefaultValue(IShape.Key key) {
    // KEY_DOUBLE_0 (set by setOpacity), ALPHA_FACTOR and KEY_DOUBLE_8 default to 1; every other
    // key, including SCALE_X and SCALE_Y, defaults to 0.
    if (key.flag == KEY_DOUBLE_0.flag) {
      return 1;
    } else if (key.flag == SCALE_X.flag || key.flag == SCALE_Y.flag) {
      return 0;
    } else if (key.flag == ALPHA_FACTOR.flag || key.flag == KEY_DOUBLE_8.flag) {
      return 1;
    } else if (key.flag == SKEW_Y.flag || key.flag == SKEW_X.flag || key.flag == BLUR_RADIUS.flag || key.flag == KEY_DOUBLE_10.flag) {
      return 0;
    }
    return 0;
  }

  @Override
  public int getIntDefaultValue(IShape.Key key) {
    if (key.flag == KEY_INT_0.flag) {
      return 0;
    } else if (key.flag == OFFSET_X.flag) {
      // Both offsets default to 25400, so an unset shadow lies at 45 degrees and about 35921 away
      // by getDirection and getDistance.
      return 25400;
    } else if (key.flag == OFFSET_Y.flag) {
      return 25400;
    } else if (key.flag == KEY_INT_3.flag || key.flag == KEY_INT_4.flag || key.flag == KEY_INT_5.flag || key.flag == KEY_INT_6.flag) {
      return 0;
    }
    return 0;
  }

  @Override
  public long getLongDefaultValue(IShape.Key key) {
    if (key.flag == KEY_LONG_0.flag) {
      return 0;
    }
    return 0;
  }

  @Override
  public Object getObjectDefaultValue(IShape.Key key) {
    // Undefined colours fall back to the gray and light-gray literals; any other object key has no
    // default.
    if (key.flag == COLOR_KEY.flag) {
      return DEFAULT_GRAY;
    } else if (key.flag == SECONDARY_COLOR_KEY.flag) {
      return DEFAULT_LIGHT_GRAY;
    }
    return null;
  }

@Override
  public boolean isDefined_BooleanProperty(IShape.Key key) {
    // The isDefined methods read only the masks, so a value counts as defined only after a setter
    // in this class has set its bit.
    return ((outer_boolean_StateMask & key.flag) != 0);
  }

@Override
  public boolean isDefined_DoubleProperty(IShape.Key key) {
    return ((outer_double_StateMask & key.flag) != 0);
  }

@Override
  public boolean isDefined_IntProperty(IShape.Key key) {
    return ((outer_int_StateMask & key.flag) != 0);
  }

@Override
  public boolean isDefined_LongProperty(IShape.Key key) {
    return ((outer_long_StateMask & key.flag) != 0);
  }

@Override
  public boolean isDefined_ObjectProperty(IShape.Key key) {
    return ((outer_object_StateMask & key.flag) != 0);
  }

@Override
  public void removeBooleanProperty(IShape.Key key) {
    // The remove methods clear only the mask bit; the value arrays are not touched here.
    outer_boolean_StateMask &= ~key.flag;
  }

  @Override
  public void removeDoubleProperty(IShape.Key key) {
    outer_double_StateMask &= ~key.flag;
  }

  @Override
  public void removeIntProperty(IShape.Key key) {
    outer_int_StateMask &= ~key.flag;
  }

  @Override
  public void removeLongProperty(IShape.Key key) {
    outer_long_StateMask &= ~key.flag;
  }

  @Override
  public void removeObjectProperty(IShape.Key key) {
    outer_object_StateMask &= ~key.flag;
  }

@Override
  public void setBooleanProperty(IShape.Key key, boolean value) {
    // The value goes to Format first, then the key's bit is set; the other typed setters follow
    // the same order.
    super.setBooleanProperty(key, value);
    outer_boolean_StateMask |= key.flag;
  }

  @Override
  public void setDoubleProperty(IShape.Key key, double value) {
    super.setDoubleProperty(key, value);
    outer_double_StateMask |= key.flag;
  }

  @Override
  public void setIntProperty(IShape.Key key, int value) {
    super.setIntProperty(key, value);
    outer_int_StateMask |= key.flag;
  }

  @Override
  public void setLongProperty(IShape.Key key, long value) {
    super.setLongProperty(key, value);
    outer_long_StateMask |= key.flag;
  }

  @Override
  public void setObjectProperty(IShape.Key key, Object value) {
    super.setObjectProperty(key, value);
    // A null value clears the bit instead of setting it, so isDefined_ObjectProperty, copyFormat
    // and getKeySet treat the key as absent. The byte cast keeps the mask at eight bits.
    outer_object_StateMask = (byte) (value != null ? outer_object_StateMask | key.flag : outer_object_StateMask & ~key.flag);
  }

  @Override
  public Set<IShape.Key> getKeySet() {
    // Collects each key from the five key arrays whose bit is set in its group's mask; keys kept
    // only as additional properties are never listed.
    HashSet<IShape.Key> keyHashSet = new HashSet<IShape.Key>();

    for (int i = 0, length = BOOL_KEYS.length; i < length; i++) {
      if (isDefined_BooleanProperty(BOOL_KEYS[i])) {
        keyHashSet.add(BOOL_KEYS[i]);
      }
    }
    for (int i = 0, length = INT_KEYS.length; i < length; i++) {
      if (isDefined_IntProperty(INT_KEYS[i])) {
        keyHashSet.add(INT_KEYS[i]);
      }
    }
    for (int i = 0, length = LONG_KEYS.length; i < length; i++) {
      if (isDefined_LongProperty(LONG_KEYS[i])) {
        keyHashSet.add(LONG_KEYS[i]);
      }
    }
    for (int i = 0, length = DOUBLE_KEYS.length; i < length; i++) {
      if (isDefined_DoubleProperty(DOUBLE_KEYS[i])) {
        keyHashSet.add(DOUBLE_KEYS[i]);
      }
    }
    for (int i = 0, length = OBJECT_KEYS.length; i < length; i++) {
      if (isDefined_ObjectProperty(OBJECT_KEYS[i])) {
        keyHashSet.add(OBJECT_KEYS[i]);
      }
    }
    return keyHashSet;
  }

  // Kept as additional properties (no array slot): the perspective of a binary shape's shadow, and
  // the origin that ShadowDrawer reads (none is stored, so it stays 0: the shape's centre).
  public static final IShape.Key PERSPECTIVE_X = new IShape.Key(0L, 4, -1);
  /**
   * With flag 0 these keys match no mask bit, so isDefined_DoubleProperty is false for them.
   */
  public static final IShape.Key PERSPECTIVE_Y = new IShape.Key(0L, 4, -1);
  public static final IShape.Key ORIGIN_X = new IShape.Key(0L, 4, -1);
  public static final IShape.Key ORIGIN_Y = new IShape.Key(0L, 4, -1);

  public final void setPerspectiveX(float value) {
    // Boxed as a Float and stored through putAdditionalProperty rather than setDoubleProperty, so
    // no state mask changes.
    putAdditionalProperty(PERSPECTIVE_X, Float.valueOf(value));
  }

  public final void setPerspectiveY(float value) {
    putAdditionalProperty(PERSPECTIVE_Y, Float.valueOf(value));
  }
}
