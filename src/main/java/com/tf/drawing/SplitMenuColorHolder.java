package com.tf.drawing;

/** A drawing that keeps the recently used colours of a binary file's split menus. */
public interface SplitMenuColorHolder {
}
