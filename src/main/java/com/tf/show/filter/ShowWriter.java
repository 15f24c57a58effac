package com.tf.show.filter;

/**
 * A writer of a ShowDoc, created by ShowWriterFactory from the format's writer class name;
 * written from its callers: the save action asks whether the written file still refers to its
 * source.
 */
public interface ShowWriter {
    boolean isSourceReferenced();
}
