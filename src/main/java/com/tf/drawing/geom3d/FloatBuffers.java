/*
 * Allocates direct float buffers laid out in the platform's native byte order.
 */
package com.tf.drawing.geom3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FloatBuffers {
  public static FloatBuffer allocateFloatBuffer(int floatCount) {
    // Four bytes per float, so 3 floats need 12 bytes.
    ByteBuffer buffer = ByteBuffer.allocateDirect(floatCount * (Float.SIZE / Byte.SIZE));
    buffer.order(ByteOrder.nativeOrder());
    return buffer.asFloatBuffer();
  }
}
