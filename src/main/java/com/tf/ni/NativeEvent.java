package com.tf.ni;

/**
 * The side of the native bridge that the engine calls back into; events arrive through
 * {@link NativeEventListener}.
 */
public interface NativeEvent extends NativeEventListener {
}
