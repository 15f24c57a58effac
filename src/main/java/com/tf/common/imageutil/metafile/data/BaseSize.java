package com.tf.common.imageutil.metafile.data;

/**
 * Base of the size types of the metafile data, such as Dim.
 */
public abstract class BaseSize {
}
