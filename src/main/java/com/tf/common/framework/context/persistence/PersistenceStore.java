package com.tf.common.framework.context.persistence;

/**
 * Where a user's persistent module settings are kept; UserContext saves only when one is set.
 */
public interface PersistenceStore {
}
