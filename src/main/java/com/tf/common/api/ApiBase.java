package com.tf.common.api;

/**
 * An office application that hosts a document: its kind (1 = calc, 2 = write, 3 = show, as the
 * framework's callers compare it) and the name it shows.
 */
public interface ApiBase {
    public int getType();

    public String getApplicationName();
}
