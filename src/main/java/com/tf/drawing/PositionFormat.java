/*
 * Stores two boolean properties, four int properties and two object slots on top of the storage
 * arrays inherited from Format. Each value kind has its own bit mask that records which keys this
 * instance has set. Setters write through super and then set the key's bit, while removers only
 * clear the bit. copyFormat and getKeySet walk the key arrays and consult those masks.
 */
package com.tf.drawing;

import com.tf.drawing.IShape.Key;

import java.util.HashSet;
import java.util.Set;

public class PositionFormat extends Format {
  /**
   * Within each value kind the flags are distinct single bits, because the state masks below test
   * and mark membership by ANDing and ORing key.flag.
   */
  public static final IShape.Key lockAspect = new IShape.Key(0x01, 1, 0);
  public static final IShape.Key lockPosition = new IShape.Key(0x02, 1, 1);
  /**
   * The length of this array sizes booleanProps in the constructor. A new boolean key must be
   * listed here to get a slot and to be seen by copyFormat and getKeySet.
   */
  public static final IShape.Key[] booleanKeys = {lockAspect, lockPosition};

  public static final IShape.Key horizontalAnchor = new IShape.Key(0x01, 2, 0);
  public static final IShape.Key horizontalAlign = new IShape.Key(0x02, 2, 1);
  public static final IShape.Key verticalAnchor = new IShape.Key(0x04, 2, 2);
  public static final IShape.Key verticalAlign = new IShape.Key(0x08, 2, 3);
  public static final IShape.Key[] intKeys = {horizontalAnchor, horizontalAlign, verticalAnchor, verticalAlign};

  public static final IShape.Key[] objectKeys = {RESOLVE_PARENT, STYLE_REFERENCE};

  public PositionFormat() {
    this(false);
  }

  /**
   * Allocates one slot per key in each array. resetAsDefault is only passed on to Format.
   */
  public PositionFormat(boolean resetAsDefault) {
    super(resetAsDefault);
    booleanProps = new boolean[booleanKeys.length];
    intProps = new int[intKeys.length];
    objectProps = new Object[objectKeys.length];
  }

  @Override
  public Format copyFormat(Format newInstance) {
    // A key is copied only when its bit is set in this instance's mask, so an undefined key is
    // never written to pf. Object keys are not walked here.
    PositionFormat pf = (PositionFormat) super.copyFormat(newInstance);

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

    return pf;
  }

  @Override
  public boolean getBooleanDefaultValue(IShape.Key key) {
    // Keys are matched by flag alone. lockPosition and lockAspect default to true, and any other
    // flag defaults to false.
    if (key.flag == lockPosition.flag) {
      return true;
    } else if (key.flag == lockPosition.flag) {
      return true;
    } else if (key.flag == lockAspect.flag) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int getIntDefaultValue(IShape.Key key) {
    // Both align keys default to 2 and both anchor keys default to 0. An unknown flag also yields
    // 0.
    if (key.flag == horizontalAnchor.flag) {
      return 0;
    } else if (key.flag == horizontalAlign.flag) {
      return 2;
    } else if (key.flag == verticalAnchor.flag) {
      return 0;
    } else if (key.flag == verticalAlign.flag) {
      return 2;
    } else {
      return 0;
    }
  }

  @Override
  public Set<Key> getKeySet() {
    // Builds a fresh set on each call holding only the defined boolean and int keys, so the set is
    // empty when nothing is set. Object keys are never included.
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
    return ret;
  }

  /**
   * Holds one bit per key flag. A byte is enough because the largest flag here is 0x08. All masks
   * start clear, so a new instance reports every key undefined.
   */
  private byte position_boolean_StateMask = 0;
  private byte position_int_StateMask = 0;
  private byte position_object_StateMask = 0;

  @Override
  public boolean isDefined_BooleanProperty(Key key) {
    return ((position_boolean_StateMask & (key.flag)) != 0);
  }

  @Override
  public boolean isDefined_IntProperty(Key key) {
    return ((position_int_StateMask & (key.flag)) != 0);
  }

  @Override
  public boolean isDefined_ObjectProperty(Key key) {
    return ((position_object_StateMask & (key.flag)) != 0);
  }

  @Override
  public void removeBooleanProperty(Key key) {
    // Clears only the defined bit. The stored array value stays in place but is no longer reported
    // by isDefined, getKeySet or copyFormat.
    position_boolean_StateMask &= ~(key.flag);
  }

  @Override
  public void removeIntProperty(Key key) {
    position_int_StateMask &= ~(key.flag);
  }

  @Override
  public void removeObjectProperty(Key key) {
    position_object_StateMask &= ~(key.flag);
  }

  @Override
  public void setBooleanProperty(Key key, boolean value) {
    super.setBooleanProperty(key, value);
    // The bit is set after super stores the value, so the key counts as defined even when the
    // value equals its default.
    position_boolean_StateMask |= key.flag;
  }

  @Override
  public void setIntProperty(Key key, int value) {
    super.setIntProperty(key, value);
    position_int_StateMask |= key.flag;
  }

  @Override
  public void setObjectProperty(Key key, Object value) {
    super.setObjectProperty(key, value);
    // A null value clears the bit instead of setting it, so setting null has the same effect on
    // isDefined as removing the key.
    if (value != null) {
      position_object_StateMask |= key.flag;
    } else {
      position_object_StateMask &= ~(key.flag);
    }
  }
}
