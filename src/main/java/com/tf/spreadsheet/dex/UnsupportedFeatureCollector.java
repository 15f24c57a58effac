package com.tf.spreadsheet.dex;

import com.tf.common.framework.context.ContextKey;

/**
 * Collects the features of a file that an import meets and the book does not keep; the critical
 * ones are also told to the user.
 */
public interface UnsupportedFeatureCollector {

    void fillUnsupportedList(ContextKey key);

    void fillCriticalUnsupportedList(ContextKey key);
}
