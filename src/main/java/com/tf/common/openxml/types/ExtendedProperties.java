package com.tf.common.openxml.types;

/**
 * The application properties of an OOXML package (docProps/app.xml) that the importers keep.
 */
public final class ExtendedProperties {
    public String company;
    public String manager;
    public Integer mmClips;
}
