package com.tf.common.framework.documentloader;

import com.tf.common.util.NonNullableHashMap;

/**
 * The 'LoadOption' is used to store the {@code key-value} pairs.
 */
public final class LoadOptions {
  
  public final NonNullableHashMap<Object, Object> values = new NonNullableHashMap<Object, Object>();
  
  /**
   * @param key
   * @return the value that indicates by {@code key}
   */
  public final Object get(Object key) {
    // importDocument reads the key dialogCancelEvent, which must hold an Integer.
    return values.get(key);
  }
}
