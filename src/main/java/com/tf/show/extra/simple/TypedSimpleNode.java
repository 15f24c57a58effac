/*
 * Generic abstract subclass of SimpleNode that adds no members of its own.
 */
package com.tf.show.extra.simple;

public abstract class TypedSimpleNode<T> extends SimpleNode {
}
