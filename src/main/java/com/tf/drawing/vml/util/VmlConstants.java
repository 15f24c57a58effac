package com.tf.drawing.vml.util;

/**
 * Text that VmlGeometryUtil writes into VML geometry attributes.
 */
public interface VmlConstants {
    /** Goes before a formula index in a VML path: a vertex value 0x80000003 is written ",@3". */
    String NEGATIVE_PREFIX = ",@";
}
