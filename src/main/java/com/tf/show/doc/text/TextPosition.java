package com.tf.show.doc.text;

/**
 * A place in a text content that TextContent.createPosition gives for an offset.
 */
public interface TextPosition {
}
