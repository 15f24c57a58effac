package com.tf.common.openxml.types;

/**
 * An Override entry of [Content_Types].xml: the content type of one part by its name.
 */
public final class OverrideContentType extends Part {

    public final String partName;

    public OverrideContentType(String partName, ContentType contentType) {
        super(contentType);
        this.partName = partName;
    }
}
