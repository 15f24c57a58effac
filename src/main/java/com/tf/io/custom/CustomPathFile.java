package com.tf.io.custom;

/**
 * A file object backed by a file on the local disk, which readers may open by its path.
 */
public interface CustomPathFile {
    /** The absolute path of the local file, not normalized. */
    String getRawAbsolutePath();
}
