/*
 * Supplies the path CustomFileSystem.resolvePath returns in place of its argument.
 */
package com.tf.io.custom;

public interface DeleteByPathTask {

    String getPath();
}
