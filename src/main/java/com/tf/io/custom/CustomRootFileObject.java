package com.tf.io.custom;

/**
 * Interface for custom root systems
 */
public interface CustomRootFileObject extends FileObject {
}
