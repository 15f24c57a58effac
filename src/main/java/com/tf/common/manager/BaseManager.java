package com.tf.common.manager;

/**
 * Base of the document managers that an office application registers with DocumentManagers.
 */
public abstract class BaseManager {
}
