package com.tf.show.extra.simple;

/**
 * Extra details of a TextElement, written from its caller: the label set on it.
 */
public final class TextDetails {
   public String label;
}
