package com.tf.io.custom;

/**
 * Interface for custom wrapping system classes
 *
 */
public interface CustomWrappingFileObject extends FileObject {
}
