/*
 * Holds soft-edge settings, an enabled flag and a radius, on top of Format's property arrays,
 * which the constructor sizes from the key arrays. Beside the stored values, one bit mask per
 * value type records which keys were set explicitly: setters set the key's flag bit, remove
 * methods clear it, and the isDefined methods test it. copyFormat and getKeySet read those masks,
 * so only explicitly set keys are copied or reported.
 */
package com.tf.drawing;

import com.tf.drawing.IShape.Key;

import java.util.HashSet;
import java.util.Set;

/**
 * ソフト エッジ (ソフトな境界線)
 */
public class SoftEdgesFormat extends Format implements DrawingConstants {
	
  /** ソフト エッジが有効であるかどうかを指定します。 */
  public static final Key enabledKey = new Key(1L, 1, 0);
  public final void setEnabled(boolean enabled) { setBooleanProperty(enabledKey, enabled);}
  /*  A keys array of all the boolean keys in this Format.*/
  public static final Key[] enabledKeys = {enabledKey};
  
  /** ソフト エッジに使用する半径を指定します。 */
  public static final Key radiusKey = new Key(1L, 3, 0);
  public final void setRadius(long radius) { setLongProperty(radiusKey, radius);}
  public static final Key[] radiusKeys = {radiusKey};
  
  /**
   * Only the two Format-wide object keys; this format adds no object attribute of its own.
   */
  public static final Key[] objectKeys = {Format.RESOLVE_PARENT, Format.STYLE_REFERENCE};
  public SoftEdgesFormat(){this(false);}
  public SoftEdgesFormat(boolean hierarchical) { 
    super(hierarchical);
    // Each array gets one slot per entry of the matching key array, so a new key must also be
    // added to that array.
    booleanProps = new boolean[enabledKeys.length];
    longProps = new long[radiusKeys.length];
    objectProps = new Object[objectKeys.length];
  } 
  
  public Format copyFormat(Format format) {
    // After the superclass copy is cast back, the loops copy only booleans and longs marked
    // defined, read through getOwnBooleanProperty and getOwnLongProperty.
    final SoftEdgesFormat megt = (SoftEdgesFormat)super.copyFormat(format);
    for(int i=0, end=enabledKeys.length;i<end;i++) {
      if(isDefined_BooleanProperty(enabledKeys[i])) {
        megt.setBooleanProperty(enabledKeys[i], getOwnBooleanProperty(enabledKeys[i]));
      }
    }
    for(int i=0, end=radiusKeys.length;i<end;i++) {
        if(isDefined_LongProperty(radiusKeys[i])) {
            megt.setLongProperty(radiusKeys[i], getOwnLongProperty(radiusKeys[i]));
        }
    }
    return megt;
  }
  
  public Set<Key> getKeySet() {
    Set<Key> keySet = new HashSet<Key>();
    for(int i=0, end=enabledKeys.length;i<end;i++) {
      if(isDefined_BooleanProperty(enabledKeys[i])) {
        keySet.add(enabledKeys[i]);
      }
    }
    for(int i=0, end=radiusKeys.length;i<end;i++) {
        if(isDefined_LongProperty(radiusKeys[i])) {
          keySet.add(radiusKeys[i]);
        }
    }
    for(int i=0, end=objectKeys.length;i<end;i++) {
      if(isDefined_ObjectProperty(objectKeys[i])) {
        keySet.add(objectKeys[i]);
      }
    }
    return keySet;
  }
  
  /** 
   * ソフト エッジの Default値。
   * @see com.tf.drawing.Format#getLongDefaultValue(com.tf.drawing.IShape.Key)
   */
  public long getLongDefaultValue(final Key key) {
      // The radius branch is empty, so every key, radius or not, falls through to a default of 0.
      if(key.flag == radiusKey.flag) {
          // 半径にも固有の既定値はない
      }
      return 0;
  }

  // Default Tracking
  private byte softedges_boolean_StateMask = 0;
  /**
   * Each mask is a byte and every update is narrowed by a cast, so only the low eight bits of a
   * key's flag are kept.
   */
  private byte softedges_long_StateMask = 0;
  private byte softedges_object_StateMask = 0;
  
  public boolean isDefined_BooleanProperty(Key key) {
    return 0!=(softedges_boolean_StateMask & key.flag);
  }
  
  public boolean isDefined_LongProperty(Key key) {
    return 0!=(softedges_long_StateMask & key.flag);
  }
  
  public boolean isDefined_ObjectProperty(Key key) {
    return 0!=(softedges_object_StateMask & key.flag);
  }
  
  public void removeBooleanProperty(Key key) {
    // Clears only the defined bit; the value held by the superclass stays, but isDefined no longer
    // reports it.
    softedges_boolean_StateMask = (byte)(softedges_boolean_StateMask & ~key.flag);
  }  
  
  public void removeLongProperty(Key key) {
    softedges_long_StateMask = (byte)(softedges_long_StateMask & ~key.flag);
  }
  
  public void removeObjectProperty(Key key) {
    softedges_object_StateMask = (byte)(softedges_object_StateMask & ~key.flag);
  }
  
  public void setBooleanProperty(Key key, boolean value) {
    // Stores the value first, then marks the key defined.
    super.setBooleanProperty(key, value);
    softedges_boolean_StateMask = (byte)(softedges_boolean_StateMask | key.flag);
  }
  
  public void setLongProperty(Key key, long value) {
    super.setLongProperty(key, value);
    softedges_long_StateMask = (byte)(softedges_long_StateMask | key.flag);
  }
  
  public void setObjectProperty(Key key, Object value) {
    super.setObjectProperty(key, value);
    // A null value clears the key's bit instead of setting it, so storing null makes the key
    // undefined.
    softedges_object_StateMask = (byte)(value!=null ? softedges_object_StateMask | key.flag : softedges_object_StateMask & ~key.flag);
  }
  

}
