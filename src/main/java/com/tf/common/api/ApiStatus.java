package com.tf.common.api;

import com.tf.common.framework.context.ContextKey;

/**
 * Describes the parts of an opened document that the application can't show, by their key.
 */
public interface ApiStatus {
    public String getDescription(ContextKey key);
}
