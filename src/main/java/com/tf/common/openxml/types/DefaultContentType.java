package com.tf.common.openxml.types;

/**
 * A Default entry of [Content_Types].xml: the content type of every part with an extension.
 */
public final class DefaultContentType extends Part {

    public final String extension;

    public DefaultContentType(String extension, ContentType contentType) {
        super(contentType);
        this.extension = extension;
    }
}
