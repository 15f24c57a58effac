package com.tf.show.util;

/** Loads the content of a master (1), layout (2) or slide (3) that was imported empty. */
public interface LoadFilesTask {
    boolean load(int targetType, int slideId);
}
