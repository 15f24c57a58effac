package com.tf.spreadsheet.doc;

/**
 * A row whose height the view may cache: the flag and the offset into the view's cache are kept
 * in the row's flag bits.
 */
public interface CacheableRow
{
    void setCacheable(boolean isCacheable);

    void setCacheOffset(byte cacheOffset);

    /** The height the row takes on screen: 0 while hidden. */
    short getEffectiveHeight();
}
