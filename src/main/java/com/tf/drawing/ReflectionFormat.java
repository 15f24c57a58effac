/*
 * Stores a reflection effect's settings as two boolean, eleven int, two long and three object
 * properties on top of Format's storage arrays. A separate bit mask per value kind records which
 * keys this instance has set. The typed setters and the named convenience setters write through
 * super and then set the key's bit, while removers only clear it. copyFormat and getKeySet walk
 * all four key arrays against those masks, and unset keys fall back to the get...DefaultValue
 * methods.
 */
package com.tf.drawing;

import com.tf.drawing.IShape.Key;

import java.util.HashSet;
import java.util.Set;

public class ReflectionFormat extends Format implements DrawingConstants {
  public static final IShape.Key startPosition = new IShape.Key(0x01, 1, 0);
  public static final IShape.Key rotateWithShape = new IShape.Key(0x02, 1, 1);
  /**
   * The boolean flags 0x01 and 0x02 are reused by the int and long groups. They stay apart because
   * each kind has its own mask.
   */
  public static final IShape.Key[] booleanKeys = {startPosition, rotateWithShape};

  public static final IShape.Key startPositionKey = new IShape.Key(0x01, 2, 0);
  public static final IShape.Key endPosition = new IShape.Key(0x02, 2, 1);
  public static final IShape.Key scaleX = new IShape.Key(0x04, 2, 2);
  public static final IShape.Key direction = new IShape.Key(0x08, 2, 3);
  public static final IShape.Key distance = new IShape.Key(0x10, 2, 4);
  public static final IShape.Key fadeDirection = new IShape.Key(0x20, 2, 5);
  public static final IShape.Key scaleY = new IShape.Key(0x40, 2, 6);
  public static final IShape.Key skewX = new IShape.Key(0x80, 2, 7);
  public static final IShape.Key skewY = new IShape.Key(0x100, 2, 8);
  public static final IShape.Key alignment = new IShape.Key(0x200, 2, 9);
  public static final IShape.Key extraInt = new IShape.Key(0x400, 2, 10);
  public static final IShape.Key[] intKeys = {startPositionKey, endPosition, scaleX, direction, distance, fadeDirection, scaleY, skewX, skewY, alignment, extraInt};
  
  public static final IShape.Key blurRadius = new IShape.Key(0x01, 3, 0);
  public static final IShape.Key blurDistance = new IShape.Key(0x02, 3, 1);
  public static final IShape.Key[] longKeys = {blurRadius, blurDistance};
  
  public static final IShape.Key text = new Key(0x04, 0, 2);
  
  public static final IShape.Key[] objectKeys = {RESOLVE_PARENT, STYLE_REFERENCE, text};

  public ReflectionFormat() {
    this(false);
  }

  /**
   * Allocates one slot per key in each of the four value kinds. resetAsDefault only goes to
   * Format.
   */
  public ReflectionFormat(boolean resetAsDefault) {
    super(resetAsDefault);
    booleanProps = new boolean[booleanKeys.length];
    intProps = new int[intKeys.length];
    longProps = new long[longKeys.length];
    objectProps = new Object[objectKeys.length];
  }

  @Override
  public Format copyFormat(Format newInstance) {
    // Copies all four kinds, object keys included, and copies each key only when its bit is set in
    // this instance.
    ReflectionFormat pf = (ReflectionFormat) super.copyFormat(newInstance);

    for (int i = 0, size = booleanKeys.length; i < size; i++) {
      if (isDefined_BooleanProperty(booleanKeys[i])) {
        pf.setBooleanProperty(booleanKeys[i], getOwnBooleanProperty(booleanKeys[i]));
      }
    }

    for (int i = 0, size = intKeys.length; i < size; i++) {
      if (isDefined_IntProperty(intKeys[i])) {
        pf.setIntProperty(intKeys[i], getOwnIntProperty(intKeys[i]));
      }
    }

    for (int i = 0, size = longKeys.length; i < size; i++) {
      if (isDefined_LongProperty(longKeys[i])) {
        pf.setLongProperty(longKeys[i], getOwnLongProperty(longKeys[i]));
      }
    }
    
    for (int i = 0, size = objectKeys.length; i < size; i++) {
      if (isDefined_ObjectProperty(objectKeys[i])) {
        // pf's setObjectProperty clears pf's bit again if the value passed along is null.
        pf.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));
      }
    }

    return pf;
  }

  @Override
  public boolean getBooleanDefaultValue(IShape.Key key) {
    // Only rotateWithShape defaults to true. startPosition and every other flag default to false.
    if (key.flag == rotateWithShape.flag) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int getIntDefaultValue(IShape.Key key) {
    // Keys are matched by flag alone. Both scale keys default to 100000, direction defaults to
    // 5400000, and every other flag, known or not, defaults to 0. A key of another kind that
    // shares a flag, such as a boolean key with flag 0x04, would get scaleX's 100000.
    if (key.flag == startPositionKey.flag) {
      return 0;
    } else if (key.flag == endPosition.flag) {
      return 0;
    } else if (key.flag == scaleX.flag) {
      return 100000;
    } else if (key.flag == direction.flag) {
    	return 5400000;
    } else if (key.flag == distance.flag) {
      return 0;
    } else if (key.flag == fadeDirection.flag) {
      return 0;
    } else if (key.flag == scaleY.flag) {
    	return 100000;
    } else if (key.flag == skewX.flag) {
      return 0;
    } else if (key.flag == skewY.flag) {
    	return 0;
    } else if (key.flag == alignment.flag) {
      return 0;
    } else if (key.flag == extraInt.flag) {
      return 0;
    } else {
      return 0;
    }
  }

  @Override
  public Set<Key> getKeySet() {
    Set<Key> ret = new HashSet<Key>();
    for (int i = 0, size = booleanKeys.length; i < size; i++) {
      if (isDefined_BooleanProperty(booleanKeys[i])) {
        ret.add(booleanKeys[i]);
      }
    }
    for (int i = 0, size = intKeys.length; i < size; i++) {
      if (isDefined_IntProperty(intKeys[i])) {
        ret.add(intKeys[i]);
      }
    }
    for (int i = 0, size = longKeys.length; i < size; i++) {
      if (isDefined_LongProperty(longKeys[i])) {
        ret.add(longKeys[i]);
      }
    }
    for (int i = 0, size = objectKeys.length; i < size; i++) {
      if (isDefined_ObjectProperty(objectKeys[i])) {
        ret.add(objectKeys[i]);
      }
    }
    return ret;
  }
  
  @Override
  public long getLongDefaultValue(Key key) {
    // Both long keys, and any other flag, default to 0.
    if(key.flag == blurRadius.flag) {
          return 0;
    } else if (key.flag == blurDistance.flag) {
      return 0;
    }
    return 0;
  }

  @Override
  public Object getObjectDefaultValue(Key key) {
  	// text defaults to the string "b", and every other object key defaults to null.
  	if (key.flag == text.flag) {
  	  return "b";
  	}
    return null;
  }
  
  /**
   * Each mask's width follows the largest flag of its kind. A byte suffices for the boolean, long
   * and object flags, but the int flags reach 0x400 and need a short. All masks start clear.
   */
  private byte reflection_boolean_StateMask = 0;
  private short reflection_int_StateMask = 0;
  private byte reflection_long_StateMask = 0;
  private byte reflection_object_StateMask = 0;

  @Override
  public boolean isDefined_BooleanProperty(Key key) {
    return ((reflection_boolean_StateMask & (key.flag)) != 0);
  }

  @Override
  public boolean isDefined_IntProperty(Key key) {
    return ((reflection_int_StateMask & (key.flag)) != 0);
  }
  
  @Override
  public boolean isDefined_LongProperty(Key key) {
    return ((reflection_long_StateMask & (key.flag)) != 0);
  }

  @Override
  public boolean isDefined_ObjectProperty(Key key) {
    return ((reflection_object_StateMask & (key.flag)) != 0);
  }

  @Override
  public void removeBooleanProperty(Key key) {
    reflection_boolean_StateMask &= ~(key.flag);
  }

  @Override
  public void removeIntProperty(Key key) {
    // The compound assignment narrows the int result back to short. No int flag exceeds 0x400, so
    // no bit is lost.
    reflection_int_StateMask &= ~(key.flag);
  }
  
  @Override
  public void removeLongProperty(Key key) {
    reflection_long_StateMask &= ~(key.flag);
  }
  
  @Override
  public void removeObjectProperty(Key key) {
    reflection_object_StateMask &= ~(key.flag);
  }

  @Override
  public void setBooleanProperty(Key key, boolean value) {
    super.setBooleanProperty(key, value);
    // The bit is set after super stores the value, so the key reads as defined even when the value
    // equals its default.
    reflection_boolean_StateMask |= key.flag;
  }

  @Override
  public void setIntProperty(Key key, int value) {
    super.setIntProperty(key, value);
    reflection_int_StateMask |= key.flag;
  }
  
  @Override
  public void setLongProperty(Key key, long value) {
    super.setLongProperty(key, value);
    reflection_long_StateMask |= key.flag;
  }

  @Override
  public void setObjectProperty(Key key, Object value) {
    super.setObjectProperty(key, value);
    // Null clears the bit instead of setting it, so setText(null) makes text undefined for
    // isDefined, getKeySet and copyFormat.
    if (value != null) {
      reflection_object_StateMask |= key.flag;
    } else {
      reflection_object_StateMask &= ~(key.flag);
    }
  }

  public final String getText() {
    // The cast throws ClassCastException if a non-String was stored under text through
    // setObjectProperty.
    return (String) getObjectProperty(text);
  }
  
  public final void setText(String v) {
    setObjectProperty(text, v);
  }
  
  /**
   * Writes the boolean key startPosition, not the int key startPositionKey that setStartPosition
   * writes.
   */
  public final void setVisible(boolean v) {
    setBooleanProperty(startPosition, v);
  }
  /**
   * Specifies that the reflection effect have same aspect as the shape.
   */  
  public final void setLockAspect(boolean v) {
    // Writes the rotateWithShape key, whose default is true.
    setBooleanProperty(rotateWithShape, v);
  }
  
  public final void setBlurRadius(long v) {
    // The long setters mark the key in the long mask, so blur values appear in getKeySet and are
    // carried by copyFormat.
    setLongProperty(blurRadius, v);
  }
  
  public final void setBlurDistance(long v) {
    setLongProperty(blurDistance, v);
  }
  
  public final void setStartPosition(int v) {
    setIntProperty(startPositionKey, v);
  }
  
  public final void setEndPosition(int v) {
    setIntProperty(endPosition, v);
  }
  
  public final void setScaleX(int v) {
    setIntProperty(scaleX, v);
  }
  
  public final void setScaleY(int v) {
    setIntProperty(scaleY, v);
  }
  
  public final void setDirection(int v) {
    setIntProperty(direction, v);
  }
  
  public final void setDistance(int v) {
    setIntProperty(distance, v);
  }
  
  public final void setFadeDirection(int v) {
    setIntProperty(fadeDirection, v);
  }
  
  public final void setSkewX(int v) {
    setIntProperty(skewX, v);
  }
  
  public final void setSkewY(int v) {
    setIntProperty(skewY, v);
  }
  
  /**
   * Like the other int setters, this marks alignment as defined. extraInt has no named setter here
   * and is set only through setIntProperty.
   */
  public final void setAlignment(int v) {
    setIntProperty(alignment, v);
  }
}
