/*
 * Base for the entries ContentTypes resolves, each holding the content type it returns.
 */
package com.tf.common.openxml.types;

public abstract class Part {
    public ContentType contentType;

    public Part(ContentType contentType) {
        this.contentType = contentType;
    }
}
