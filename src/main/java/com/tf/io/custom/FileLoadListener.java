package com.tf.io.custom;

/**
 * Decides for CustomFileSystem whether a local file may be loaded and under which name it shows.
 */
public interface FileLoadListener {
    String getName();

    boolean isEnabled();
}
